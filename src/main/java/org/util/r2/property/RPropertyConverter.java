/*
 * A read-only converter: the subject value, cast to R, becomes the string that R.getProperty
 * returns for the configured RProperty, and setValue always throws UnsupportedOperationException.
 */
package org.util.r2.property;

import com.jgoodies.binding.value.ValueModel;

import org.util.jgoodies.binding.value.AbstractNewValueConverter;
import org.util.r2.R;

public class RPropertyConverter extends AbstractNewValueConverter
{
	private final RProperty	rProperty;
	
	public RPropertyConverter(ValueModel rModel, RProperty rProperty)
	{
		super(rModel);
		this.rProperty = rProperty;
	}
	
	private String convertFromR(R r)
	{
		return r.getProperty(rProperty);
	}
	
	@Override
	public String convertFromSubject(Object subjectValue)
	{
		// The cast throws ClassCastException if the subject model holds anything other than an R.
		return convertFromR((R) subjectValue);
	}
	
	@Override
	public void setValue(Object newValue)
	{
		throw new UnsupportedOperationException();
	}
}
