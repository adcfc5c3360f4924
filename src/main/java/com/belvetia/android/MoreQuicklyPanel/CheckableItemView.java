package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

/** A view with checkbox */
public final class CheckableItemView extends LinearLayout implements Checkable {
    
	/** The internal component */
	private CheckBox checkBox;
    
    /**
     * Constructor method
     * Create selectable view
     * 
     * @param context is the context where the view is build
     */
    public CheckableItemView(Context context) {
    	super(context);
    	// Prepare the design on itself
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Case of selectable view with checkbox
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the inflated root is this
        // layout's only child.
        final View view = inflater.inflate(R.layout.display_items_view_item_holo, this, false);
        // The layout must contain android.R.id.checkbox; otherwise checkBox is null and every
        // Checkable call throws.
        this.checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        this.addView(view);
    }
    
    /** @return selected checkbox current state*/
    @Override
    public final boolean isChecked() {
        // Checked state lives only in the inner checkbox, so the list's Checkable calls and the
        // visible box stay in step.
        return this.checkBox.isChecked();
    }
    
    /** @param selected the new checkbox state */
    @Override
    public final void setChecked(boolean selected) {
    	this.checkBox.setChecked(selected);
    }
    
    /** Switch the current state */
    @Override
    public final void toggle() {
        this.setChecked(!this.isChecked());
    }
}
