/*
 * Shows a variant's pay table in a standard alert dialog: the variant built by VariantFactory
 * gives the title and the description text shown in the inflated pay_table layout, and an OK
 * button cancels the dialog.
 */
package com.weldavel.jumbovideopokerfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weldavel.b.variant.PokerVariant;
import com.weldavel.b.variant.VariantFactory;

public class PayTableDialog
{
	
	/**
	 * Serves as the OK button's listener; cancel closes the dialog.
	 */
	private static class DismissListener implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
		}	
	}
	
	private GameActivity activity;

	PayTableDialog(GameActivity activity)
	{
		this.activity = activity;
	}

	void showPayTable(int variantId)
	{
		PokerVariant payTable = VariantFactory.create(variantId);

		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setPositiveButton(android.R.string.ok, new DismissListener());
		b.setTitle(payTable.getName());

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.pay_table, null);
		b.setView(view);
		AlertDialog dialog = b.create();
		// This is the same view that was passed to setView, so its label can be filled after
		// create and before show.
		TextView label = (TextView)view.findViewById(R.id.lblPayTableDescription);
		label.setText(payTable.getDescriptionKey());
		dialog.show();
	}
}
