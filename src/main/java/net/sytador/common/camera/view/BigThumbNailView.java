/*
 * Shows a link preview card inflated from a layout, with an image, a title line and a URL line.
 * bindData fills all three and loads the image through the shared loader, while noThumbBindData
 * hides the image and fills the text only.
 */
package net.sytador.common.camera.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.camera.data.LinkThumbData;
import net.sytador.common.utils.Qoo10ImageLoader;

public class BigThumbNailView extends RelativeLayout{	
	private ImageView mImageView;
	private TextView mTitleTextView;
	private TextView mUrlTextView;
	
	public BigThumbNailView(Context context) {
		super(context);
		init();
	}

	public BigThumbNailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    private void init(){
    	
		LayoutInflater.from(getContext()).inflate(R.layout.view_upload_link_bigthumb, this, true);
		mImageView = (ImageView) findViewById(R.id.big_thumb_image);
		mTitleTextView = (TextView) findViewById(R.id.big_thumb_title);
		mUrlTextView = (TextView) findViewById(R.id.big_thumb_text);
    }
    
    /**
     * Null data leaves the view unchanged; otherwise the image is made visible again in case
     * noThumbBindData hid it earlier.
     */
    public void bindData(LinkThumbData data) {
    	
    	if (data != null) {
    		mImageView.setVisibility(VISIBLE);
    		
    		Qoo10ImageLoader.getInstance().displayImage(data.getThumbImageUrl(), mImageView);    		
    		
    		mTitleTextView.setText(data.getThumbTitle());
    		
    		// The domain is preferred for the second line, and the full URL is the fallback when
    		// the domain is null or empty.
    		if(!TextUtils.isEmpty(data.getThumbDomain()))
    			mUrlTextView.setText(data.getThumbDomain());
    		else
    			mUrlTextView.setText(data.getThumbUrl());
    	}
    }
    
    public void noThumbBindData(LinkThumbData data) {
    	
    	if (data != null) {
    		mImageView.setVisibility(GONE);

    		// When isThumbImageUrl is true, both text views keep whatever they showed before.
    		if (!data.isThumbImageUrl()) {
    			mTitleTextView.setText(data.getThumbTitle());
    			mUrlTextView.setText(data.getThumbUrl());
    		}
    	}
    }
}
