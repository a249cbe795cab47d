/*
 * Holds one script value as a type tag plus the field that goes with it. Each constructor sets
 * mType and only that one field, so the other fields keep their Java defaults. The two-string
 * constructor turns a script literal into a value. clone uses Object.clone, so the copy is shallow
 * and shares any array or object with the original.
 */
package theme_engine.script.CommandParser;

/**
 * 脚本中的一个值：数字（都按float存）、字符串、布尔、数组、对象或注册对象的引用
 */
public class ParameterObject implements Cloneable {

	public static final int NULL = 0, FLOAT = 1, STRING = 2, OBJECT = 3, BOOLEAN = 4, FLOAT_ARRAY = 5, INT_ARRAY = 6, REF = 7;

	public int mType;
	public float mFValue;
	public String mSValue;
	public boolean mBValue;
	public float[] mFAValue;
	public int[] mIAValue;
	public Object mOValue;

	public ParameterObject(float value) {
		mType = FLOAT;
		mFValue = value;
	}

	public ParameterObject(boolean value) {
		mType = BOOLEAN;
		mBValue = value;
	}

	public ParameterObject(String value) {
		mType = STRING;
		mSValue = value;
	}

	public ParameterObject(float[] value) {
		mType = FLOAT_ARRAY;
		mFAValue = value;
	}

	public ParameterObject(int[] value) {
		mType = INT_ARRAY;
		mIAValue = value;
	}

	public ParameterObject(int type, Object value) {
		mType = type;
		mOValue = value;
	}

	/** 由脚本字面量创建，type 见 ValueTypes.typeOf ("string"以@开头) */
	public ParameterObject(String type, String value) {
		// A type not matched below leaves mType at 0, which is NULL.
		if ("string".equals(type)) {
			mType = STRING;
			// A leading @ is dropped, so the literal "@abc" stores "abc".
			mSValue = value != null && value.startsWith("@") ? value.substring(1) : value;
		} else if ("int".equals(type) || "float".equals(type) || "long".equals(type)) {
			mType = FLOAT;
			if (value != null) {
				// Whole numbers are stored as floats as well, so "3" becomes 3.0f. A null value
				// leaves 0, and text that is not a number makes parseFloat throw
				// NumberFormatException.
				mFValue = Float.parseFloat(value);
			}
		} else if ("boolean".equals(type)) {
			mType = BOOLEAN;
			mBValue = Boolean.parseBoolean(value);
		} else if ("ref".equals(type)) {
			mType = REF;
			// Any text that begins with "null", like a null value, means no reference.
			mSValue = value == null || value.startsWith("null") ? null : value;
		}
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
