package com.bratero.shop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratero.shop.model.FZDetail;
import com.bratero.shop.model.FZProduct;
import com.bratero.shop.utils.FZTools;
import com.bratero.shop.views.FZPreviewImage;

import java.util.List;

/**
 * Lists major-option details as preview thumbnails and highlights the selected one.
 */
public class FZMajorOptionAdapter extends BaseAdapter {
	// ===========================================================
	// Constants
	// ===========================================================

    @SuppressWarnings("unused")
	private static final String LOG_TAG = FZMajorOptionAdapter.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	private Context _context;
	private List<FZDetail> details;
	private int selectedIndex;
	private FZProduct product;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public FZMajorOptionAdapter(Context context, List<FZDetail> majorDetails, FZProduct product) {
		_context = context;
		details = majorDetails;
		// Selection starts at the first item; getSelectedItem throws if the list is empty.
		selectedIndex = 0;
		this.product = product;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public FZDetail getItem(int position) {
		return details.get(position);
	}
	
	public FZDetail getSelectedItem() {
		return details.get(selectedIndex);
	}
	
	/**
	 * No bounds check and no notifyDataSetChanged, so the highlight only changes when rows are
	 * next rebound.
	 */
	public void setSelectedItemIndex(int selectedDetailIndex) {
		selectedIndex = selectedDetailIndex;
	}
	
	public int getSelectedItemIndex() {
		return selectedIndex;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FZDetail majorOption = getItem(position);

		// check if the view already exists, if so, no need to inflate it again
        if (convertView == null) {
            // inflate the layout
            convertView = LayoutInflater.from(_context).inflate(
            		FZTools.getLayout("fz_major_option"), 
            		parent, false);
        }
        
        FZPreviewImage majorImage = (FZPreviewImage) convertView.findViewById(
        		FZTools.getId("fz_major_option_image"));
        
        // verify if the current product was assigned before
        if (majorImage.getProduct() != null && majorImage.getProduct().equals(product)) {
        	// verify if the proper image is assigned
        	if (majorImage.getMajorOption().compareTo(majorOption) != 0) {
        		// NOT OK! => reset product/major option so we can reload the right preview thumbnail image
        		majorImage.setBitmap(null);
        		majorImage.setMajorOption(majorOption);
        		majorImage.setProduct(product);        		
        	}
        } else {
        	// reset product/major option so we can load the corresponding preview thumbnail image
    		majorImage.setBitmap(null);
    		majorImage.setMajorOption(majorOption);
    		majorImage.setProduct(product);        		
        }
		
        // Both branches set the background because a recycled row may carry the selected
        // background from another position.
        if (position == selectedIndex) {
        	convertView.setBackgroundResource(FZTools.getDrawable("fz_major_option_background_selected"));
        } else {
        	convertView.setBackgroundResource(FZTools.getDrawable("fz_major_option_background"));
        }
		
		// height of the major option thumb matches the parent view's width (i.e. the picker view)
		majorImage.getLayoutParams().height = parent.getWidth();
        
        return convertView;
    }	
}
