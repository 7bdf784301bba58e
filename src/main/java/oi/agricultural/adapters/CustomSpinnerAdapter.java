/*
 * Adapts a list of CategorySpinnerModel items for an Android spinner. Both getView, which draws
 * the closed spinner, and getCustomView, which draws each dropdown row, inflate a new
 * custom_spinner_item row on every call. Neither reuses convertView. getView always puts the name
 * in the plain text_spinner label. getCustomView chooses one of three TextViews in that layout
 * from the item's grandparent and parent ids. Both methods write the shared tempValues and label
 * fields, so those fields only hold the values from the most recent call.
 */
package oi.agricultural.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import oi.agricultural.market.R;

public class CustomSpinnerAdapter extends ArrayAdapter<CategorySpinnerModel> {

    private AppCompatActivity activityContext;
    /**
     * This is the same raw list that is handed to the ArrayAdapter superclass. Each element is
     * cast to CategorySpinnerModel when it is read, so it must hold only that type.
     */
    private ArrayList data;
    LayoutInflater inflater;
    CategorySpinnerModel tempValues = null;
    TextView label;

    public CustomSpinnerAdapter(AppCompatActivity activityContext, int resource, ArrayList data) {
        super(activityContext, resource, data);

        this.activityContext   = activityContext;
        this.data = data;

        inflater = (LayoutInflater) this.activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return  getCustomView(position, convertView, parent);
    }
    /**
     * If the position is past the end of the list, the first item's name is shown. If the list is
     * empty, get(0) throws, the exception is caught, and the row is returned with its label as it
     * was inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.custom_spinner_item, parent, false);
        tempValues=null;
        label = (TextView)row.findViewById(R.id.text_spinner);
        label.setVisibility(View.VISIBLE);
        try {
            if(position < data.size()) {
                tempValues = (CategorySpinnerModel) data.get(position);
                label.setText(tempValues.getCategoryName());
            }else{
                tempValues = (CategorySpinnerModel) data.get(0);
                label.setText(tempValues.getCategoryName());
            }
        }catch(IndexOutOfBoundsException e){

        }

        return row;
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.custom_spinner_item, parent, false);
        tempValues=null;
        // There is no bounds check here, so the position must be below data.size().
        tempValues = (CategorySpinnerModel) data.get(position);

        // Which label is chosen depends on the ids. With grandparent "" and parent "", it is
        // text_spinner. With grandparent "7", it is text_spinner_grand_child. With grandparent "0"
        // and parent "3", it is text_spinner_child. With grandparent "0" and parent "0", it is
        // text_spinner. An item from the two-argument constructor with parent "3" keeps
        // grandparent "", which is not "0", so its name goes to text_spinner_grand_child.
        if(tempValues.getGrandParentId().equals("") && tempValues.getParentId().equals("")) {
            label = (TextView) row.findViewById(R.id.text_spinner);
        }else if(tempValues.getGrandParentId().equals("0") == false) {
            label = (TextView) row.findViewById(R.id.text_spinner_grand_child);
        }else if(tempValues.getParentId().equals("0") == false) {
            label = (TextView) row.findViewById(R.id.text_spinner_child);
        }else {
            label = (TextView) row.findViewById(R.id.text_spinner);
        }
        label.setVisibility(View.VISIBLE);
        label.setText(tempValues.getCategoryName());
        return row;
    }
}
