/*
 * Adapts a subject ValueModel. A subclass supplies convertFromSubject, and both reads through
 * getValue and change events pass through the same null-guarded conversion.
 */
package org.util.jgoodies.binding.value;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Read-only ValueModel whose value is the subject's value converted; a change of the subject is
 * fired as a change of this value. A null subject value gives null.
 */
public abstract class AbstractNewValueConverter extends AbstractValueModel {
    private final ValueModel subject;

    public AbstractNewValueConverter(ValueModel subject) {
        this.subject = subject;
        // Registered in the constructor, so events flow from the moment the object exists. Both
        // the old and the new value are converted, so listeners see only converted values.
        subject.addValueChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                fireValueChange(convert(evt.getOldValue()), convert(evt.getNewValue()));
            }
        });
    }

    public abstract Object convertFromSubject(Object subjectValue);

    private Object convert(Object subjectValue) {
        // Because of this check, convertFromSubject never receives null.
        return subjectValue == null ? null : convertFromSubject(subjectValue);
    }

    @Override
    public Object getValue() {
        return convert(subject.getValue());
    }
}
