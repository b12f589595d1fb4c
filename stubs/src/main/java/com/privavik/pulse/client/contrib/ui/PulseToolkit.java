/* Stand-in for the dashboard host's form toolkit helper, written from the plug-in's calls. */
package com.privavik.pulse.client.contrib.ui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PulseToolkit {

    private static final PulseToolkit DEFAULT = new PulseToolkit();

    public static PulseToolkit getDefault() {
        return DEFAULT;
    }

    /** Gives the label the heading font and the form's title colour. */
    public void adaptHeadingLabel(FormToolkit toolkit, Label label) {
        label.setFont(JFaceResources.getHeaderFont());
        label.setForeground(toolkit.getColors().getColor(IFormColors.TITLE));
    }
}
