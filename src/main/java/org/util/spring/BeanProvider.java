/*
 * Keeps the Spring ApplicationContext in a static field so that code outside Spring, such as
 * ConverterUtils, can look up beans. Until Spring calls setApplicationContext, every lookup
 * answers as if the context were empty.
 */
package org.util.spring;

import java.util.Collection;
import java.util.Collections;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the beans of the running Spring context; the caller's scan of org.util finds
 * this component, which learns the context when the context starts.
 */
@Component
public class BeanProvider implements ApplicationContextAware {
    /**
     * Shared by all instances; a later context replaces an earlier one.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static boolean containsBean(String name) {
        return applicationContext != null && applicationContext.containsBean(name);
    }

    /**
     * Null when no bean of that name is registered.
     */
    public static <T> T getBean(String name, Class<T> type) {
        return containsBean(name) ? applicationContext.getBean(name, type) : null;
    }

    public static <T> Collection<T> getBeans(Class<T> type) {
        // Takes the values of getBeansOfType's map, which also includes beans whose class is a
        // subtype of type.
        return applicationContext != null ? applicationContext.getBeansOfType(type).values() : Collections.<T> emptyList();
    }
}
