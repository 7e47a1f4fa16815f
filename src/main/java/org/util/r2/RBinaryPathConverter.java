/*
 * Read-only value converter that shows the binary path of the R held by a value model, and rejects
 * writes.
 */
package org.util.r2;

import com.jgoodies.binding.value.ValueModel;

import org.util.jgoodies.binding.value.AbstractNewValueConverter;

public class RBinaryPathConverter extends AbstractNewValueConverter {
    public RBinaryPathConverter(final ValueModel rModel) {
        super(rModel);
    }
    
    private String convertFromR(final R r) {
        return r.getBinaryPath();
    }
    
    @Override
    public String convertFromSubject(final Object subjectValue) {
        // The subject must be an R: another type throws ClassCastException, and null throws
        // NullPointerException inside convertFromR.
        return convertFromR((R) subjectValue);
    }
    
    public void setValue(final Object newValue) {
        throw new UnsupportedOperationException();
    }
}
