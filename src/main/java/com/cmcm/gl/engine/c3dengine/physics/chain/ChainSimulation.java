/*
 * Simulates a soft body over a mesh by Verlet-style integration with distance constraints. setMesh
 * binds one Node to each vertex, links face vertices with constraints and applies the stored
 * stiffness to them. Each apply call relaxes every constraint, then, for each node, adds gravity
 * on movable axes, divides velocity by the damping factor, clamps to a box when limits are on, and
 * integrates. setMesh must run before apply or setStiffness, because both read the lists it
 * creates.
 */
package com.cmcm.gl.engine.c3dengine.physics.chain;

import com.cmcm.gl.engine.c3dengine.skin.Modifier;
import com.cmcm.gl.engine.c3dengine.physics.constraint.Constraint;
import com.cmcm.gl.engine.c3dengine.physics.constraint.Node;
import com.cmcm.gl.engine.c3dengine.skin.mesh.Face;
import com.cmcm.gl.engine.c3dengine.skin.mesh.Mesh;
import com.cmcm.gl.engine.c3dengine.skin.mesh.MeshHolder;
import com.cmcm.gl.engine.c3dengine.skin.mesh.Vertex;

import java.util.ArrayList;

public class ChainSimulation extends MeshHolder implements Modifier {

	private ArrayList<Node> nodes;
	private ArrayList<Constraint> constraints;

	private float damping;
	private float stiffness;
	private float gravityX = 0;
	private float gravityY = 0;
	private float gravityZ = 0;
	private boolean limitEnabled;
	private float minX, minY, minZ, maxX, maxY, maxZ;

	public ChainSimulation() {
		this(1f, 0);
	}

	public ChainSimulation(float stiffness, float damping) {
		this.stiffness = stiffness;
		this.setDamping(damping);

	}
	
	/**
	 * Create a constraint bases on the restlength and stiffness of two nodes and add it to the
	 * constraints list.
	 */
	private void addConstraint(Node a, Node b) {
		// The rest length is the nodes' current distance, so the mesh shape at setMesh time
		// becomes the rest shape.
		float restLength = a.distanceTo(b);

		Constraint constraint = new Constraint(a, b, restLength, stiffness);

		constraints.add(constraint);
	}

	/**
	 * Build a list of nodes to simulate based on the mesh vertices.
	 */
	private void buildNodes() {
		ArrayList<Vertex> vertices = mesh.getVertices();
		int numVertices = vertices.size();

		nodes = new ArrayList<Node>();

		for (int i = 0; i < numVertices; i++) {
			Vertex vertex = vertices.get(i);
			Node node = new Node(vertex);

			// The binding lets buildConstraints turn face vertices into nodes, so buildNodes must
			// run first.
			vertex.setBinding(node);

			nodes.add(node);
		}
	}

	/**
	 * Build a list of constraints between the simulation nodes.
	 */
	private void buildConstraints() {
		ArrayList<Face> faces = mesh.getFaces();
		int numFaces = faces.size();

		constraints = new ArrayList<Constraint>();

		for (int i = 0; i < numFaces; i++) {
			Face face = faces.get(i);
			ArrayList<Vertex> vertices = face.getVertices();
			int numVertices = vertices.size();

			// For a quad v0..v3 this adds edges 0-1, 1-2 and 2-3, the diagonal 0-2 once j reaches
			// 2, and the closing edge 3-0 below; a triangle gets only its three edges. An edge
			// shared by two faces gets one constraint from each face.
			for (int j = 0; j < numVertices-1; j++) {
				addConstraint(vertices.get(j).getBinding(), vertices.get(j + 1).getBinding());

				if (j > 1) {
					addConstraint(vertices.get(0).getBinding(), vertices.get(j).getBinding());
				}
			}

			addConstraint(vertices.get(numVertices-1).getBinding(), vertices.get(0).getBinding());
		}
	}

	@Override
	public void apply() {
		int numConstraints = constraints.size();

		for (int i = 0; i < numConstraints; i++) {
			constraints.get(i).relax();
		}

		int numNodes = nodes.size();

		for (int i = 0; i < numNodes; i++) {
			Node node = nodes.get(i);

			if (node.movableX)
				node.setX(node.getX() + gravityX);
			if (node.movableY)
				node.setY(node.getY() + gravityY);
			if (node.movableZ)
				node.setZ(node.getZ() + gravityZ);

			// With setDamping(5) the factor is 1.05, so about 4.8% of the velocity is lost per
			// step; setDamping(0) keeps it unchanged.
			node.setVelX(node.getVelX() / damping);
			node.setVelY(node.getVelY() / damping);
			node.setVelZ(node.getVelZ() / damping);

			if (limitEnabled) {
				if (node.getX() < minX)
					node.setX(minX);
				else if (node.getX() > maxX)
					node.setX(maxX);

				if (node.getY() < minY)
					node.setY(minY);
				else if (node.getY() > maxY)
					node.setY(maxY);

				if (node.getZ() < minZ)
					node.setZ(minZ);
				else if (node.getZ() > maxZ)
					node.setZ(maxZ);
			}

			node.integrate();
		}
	}

	// Setters.

	public void setDamping(float damping) {
		if (damping < 0) damping = 0;

		// Negative input is raised to 0, so the divisor is at least 1 and never zero.
		this.damping = 1 + (damping / 100);
	}

	@Override
	public void setMesh(Mesh mesh) {
		super.setMesh(mesh);

		buildNodes();
		buildConstraints();
		// Constraints were just created with the unscaled stiffness; this clamps it and applies
		// the halved value.
		setStiffness(stiffness);
	}

	public ArrayList<Node> getNodes() {
		return this.nodes;
	}

	public void setStiffness(float stiffness) {
		int numConstraints = constraints.size();
		if (stiffness > 1) stiffness = 1;
		else if (stiffness < 0) stiffness = 0;

		this.stiffness = stiffness;
		
		// Only the constraints get the halved value while the field keeps the clamped one, so
		// repeated calls do not compound the halving.
		stiffness *= 0.5f;

		for (int i = 0; i < numConstraints; i++) {
			constraints.get(i).setStiffness(stiffness);
		}
	}

	public void setGravityX(float gravityX) {
		this.gravityX = gravityX;
	}

	public void setGravityY(float gravityY) {
		this.gravityY = gravityY;
	}

	public void setGravityZ(float gravityZ) {
		this.gravityZ = gravityZ;
	}

}
