/*
 * Mutable holder of four strings describing one call, with no behavior.
 */
package theme_engine.script.include;

class CallInfo {
    public String model;
    public String method;
    public String args;
    public String preamble;
}
