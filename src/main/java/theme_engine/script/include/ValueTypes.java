/*
 * Classifies the text of a literal token into a type name by trying each check in a fixed order
 * and returning the first match. Empty or unrecognized text yields an empty string.
 */
package theme_engine.script.include;

public class ValueTypes {
    public static String typeOf(String value) {
        // Must run first, since isStringLiteral reads charAt(0) and would throw on empty text.
        if(value.isEmpty()) {
            return "";
        }

        if(isStringLiteral(value)) {
            return "string";
        }
        if(isBooleanLiteral(value)) {
            return "boolean";
        }
        if(isIntLiteral(value)) {
            return "int";
        }
        // Integers outside int range, such as 3000000000, fail parseInt and are then reported as
        // float here.
        if(isFloatLiteral(value)) {
            return "float";
        }
        if(isLongLiteral(value)) {
            return "long";
        }
        // A prefix test, so any text beginning with null, such as nullable, is reported as ref.
        if(isNullLiteral(value)) {
            return "ref";
        }
        return "";
    }

    public static boolean isStringLiteral(String value) {
        return value.charAt(0) == '@';
    }

    public static boolean isNullLiteral(String value) {
        return value.startsWith("null");
    }

    public static boolean isBooleanLiteral(String value) {
        return value.equals("true") || value.equals("false");
    }

    public static boolean isLongLiteral(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isIntLiteral(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFloatLiteral(String value) {
        try {
            // parseFloat also accepts forms like 1.5f, NaN and Infinity, so these count as float.
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
