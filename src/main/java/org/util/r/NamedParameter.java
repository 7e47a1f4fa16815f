/*
 * Base for parameters rendered as R named arguments: evaluate joins the fixed name and the
 * subclass's getValue text, e.g. "breaks = 10".
 */
package org.util.r;

public abstract class NamedParameter implements Parameter {
    private final String name;

    public String getName() {
        return name;
    }

    public NamedParameter(String name) {
        super();
        this.name = name;
    }

    abstract public String getValue(final Object... objects);

    public String evaluate(final Object... objects) {
        return String.format("%s = %s", getName(), getValue(objects));
    }
}
