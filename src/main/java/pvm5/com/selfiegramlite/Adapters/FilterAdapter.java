package pvm5.com.selfiegramlite.Adapters;

import android.content.Context;

import pvm5.com.selfiegramlite.Utils.FilterNames;

/**
 * The items of one category from "Selfiegram Icons/<type>", each labelled with the name that
 * FilterNames gives it for the category's position.
 */
public class FilterAdapter extends TypeAdapter {

    private String[] names;

    public FilterAdapter(Context context, String[] files, String type, int position) {
        super(context, files, "Selfiegram Icons/" + type);
        names = FilterNames.getFilterName(position);
    }

    @Override
    protected String getName(int position) {
        return names[position];
    }
}
