/*
 * A jgoodies Model that re-fires, with itself as the source, every property change of the
 * ObservableBean2 objects given to the constructor or to observeBean.
 */
package org.util.jgoodies.binding.beans;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.common.bean.ObservableBean2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Fires the property changes of the beans it observes as its own.
 */
public class BeanModel extends Model {
    /**
     * One listener instance serves all beans. Observing the same bean twice registers it twice, so
     * each of that bean's changes is then fired twice.
     */
    private final PropertyChangeListener beanChangeHandler = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
        }
    };

    public BeanModel(ObservableBean2[] beans) {
        for (ObservableBean2 bean : beans)
            observeBean(bean);
    }

    public void observeBean(ObservableBean2 bean) {
        bean.addPropertyChangeListener(beanChangeHandler);
    }
}
