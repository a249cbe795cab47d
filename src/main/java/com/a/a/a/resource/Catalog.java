/*
 * A named, described group of ThemeEntry items.
 */
package com.a.a.a.resource;

import java.util.ArrayList;
import java.util.List;

public class Catalog {
	private String name;
	private String description;
	/**
	 * Starts as an empty list, filled by callers through getItems or directly.
	 */
	public List<ThemeEntry> items ;
	
	public Catalog(){
		items = new ArrayList<ThemeEntry>();
	}
	public List<ThemeEntry> getItems() {
		return items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
