/*
 * Stand-in for the dashboard host's tab part. The host adds each part to its managed form and
 * gives it its tab item; the part builds its contents into the item's control when asked.
 */
package com.privavik.pulse.client.contrib.ui.blueprint;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.AbstractFormPart;

public abstract class ClientBlueprintTabFormPart extends AbstractFormPart {

    private CTabItem tab;

    public abstract void createContents(Composite parent);

    public CTabItem getTab() {
        return tab;
    }

    public void setTab(CTabItem tab) {
        this.tab = tab;
    }
}
