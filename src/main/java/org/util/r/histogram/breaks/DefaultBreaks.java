package org.util.r.histogram.breaks;

import com.google.common.base.Optional;

import java.beans.PropertyChangeListener;

import org.util.i18n.UtilLocale;
import org.util.r.Parameter;

/**
 * Classe utilisée par défaut lors de l'utilisation de hist, c'est-à-dire en ne changeant pas la valeur la propriété breaks de la classe
 * HistogramModel
 */
public class DefaultBreaks implements Breaks {

    @Override
    public Optional<Parameter> getParameter() {
        return Optional.absent();
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        // Pas de déclenchement d'événement de modification
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        // Pas de déclenchement d'événement de modification
    }

    @Override
    public String getName() {
        return UtilLocale.getUtilString("Default.text"); //$NON-NLS-1$
    }

}
