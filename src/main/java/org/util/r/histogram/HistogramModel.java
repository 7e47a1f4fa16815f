package org.util.r.histogram;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.util.r.histogram.breaks.Breaks;
import org.util.r.histogram.breaks.DefaultBreaks;

/**
 * Holds the chosen Breaks strategy and relays any change inside it as a single multi-property
 * change event.
 */
public class HistogramModel extends Model {
    /**
     * Nom de la propriété liée à la spécification des classes pour la construction de l'histogramme
     */
    public static final String PROPERTY_BREAKS = "breaks"; //$NON-NLS-1$

    private Breaks breaks = new DefaultBreaks();

    public Breaks getBreaks() {
        return breaks;
    }

    /**
     * The listener is moved from the old breaks to the new one, so events from a replaced strategy
     * stop reaching this model.
     */
    public void setBreaks(final Breaks breaks) throws Exception {
        removeBreaksChangeListener();
        Breaks oldBreaks = this.breaks;
        this.breaks = breaks;
        firePropertyChange(PROPERTY_BREAKS, oldBreaks, breaks);
        addBreaksChangeListener();
    }

    /**
     * Ajoute un changeListener à breaks pour vérifier qu'un seul changement reste déclenché pour toutes les propriétés modifiées
     */
    private void addBreaksChangeListener() {
        getBreaks().addPropertyChangeListener(getBreaksChangeListener());
    }

    /**
     * Supprime le changeListener à breaks
     */
    private void removeBreaksChangeListener() {
        getBreaks().removePropertyChangeListener(getBreaksChangeListener());
    }

    /**
     * One shared instance, so that remove finds the same listener that add registered.
     */
    private final BreaksChangeListener breaksChangeListener = new BreaksChangeListener();

    private class BreaksChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Any change in breaks is relayed as a single unspecific event, however many of its
            // properties changed.
            fireMultiplePropertiesChanged();
        }
    }

    private BreaksChangeListener getBreaksChangeListener() {
        return breaksChangeListener;
    }

}
