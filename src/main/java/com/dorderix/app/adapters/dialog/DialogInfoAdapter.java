/*
 * Fills the rows of an info dialog. Each row normally shows a model's id and description, with the
 * id prefix passed to highlightUpTo in the current primary theme color. When the combined text
 * contains mailto:, the description is instead rendered as centred HTML. Rows are recycled through
 * a DialogInfoHolder kept in the view tag.
 */
package com.dorderix.app.adapters.dialog;

import android.content.Context;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.dialog.DialogInfoModel;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The DialogInfoAdapter is a list adapter for the rows of the info dialog
 */

public class DialogInfoAdapter extends ArrayAdapter<DialogInfoModel> {

    private Context context;
    private List<DialogInfoModel> items;
    private LayoutInflater inflater;
    private int themeColor;

    public DialogInfoAdapter(Context context, List<DialogInfoModel> items) {
        super(context, 0, items);
        this.context = context;

        // getCount and getView read this copy of the list, not the one handed to the ArrayAdapter
        // superclass.
        this.items = new ArrayList<>();
        this.items.addAll(items);

        this.inflater = LayoutInflater.from(context);
        // The color is read once here, so a later theme change only shows up in a newly created
        // adapter.
        this.themeColor = ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogInfoHolder holder;

        View view;
        if (convertView == null) {
            holder = new DialogInfoHolder();
            view = this.inflater.inflate(R.layout.row_dialog_info, parent, false);
            holder.description = (TextViewPlus) view.findViewById(R.id.tvDescription);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DialogInfoHolder) view.getTag();
        }

        final DialogInfoModel model = items.get(position);

        // Example: id 3 with description Call us gives idString "3. " and desc "3. Call us".
        // highlightUpTo then receives both strings together with the theme color.
        String idString = String.valueOf(model.getId()) + ". ";
        String desc = idString + model.getDescription();

        // Gravity is reset to left on every bind because a recycled row may still be centred from
        // an earlier mailto row.
        holder.description.setGravity(Gravity.LEFT);
        if (desc.contains("mailto:")) {
            // The HTML branch uses the description alone, so mailto rows show no id number.
            SpanUtils.setHtmlText(context, holder.description, model.getDescription(), themeColor);
            holder.description.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            Spannable spannable = SpanUtils.highlightUpTo(desc, idString, themeColor);
            holder.description.setText(spannable);
        }

        return view;
    }

    private class DialogInfoHolder {
        TextViewPlus description;
    }
}
