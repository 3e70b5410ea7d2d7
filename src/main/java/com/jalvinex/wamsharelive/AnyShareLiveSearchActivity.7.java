package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class AnyShareLiveSearchActivity extends Activity
{
    /* Members for data management */
    private AnyShareLiveApplication 				aslApplication 				= null;
			
	/* List header adapter */
	class AnyShareLiveListHeaderAdapter extends BaseAdapter
	{
	    /* Members for data management */
	    private AnyShareLiveApplication 			aslApplication 						= null;	    
		
	    private LayoutInflater    				layoutInflater						= null;
	    
	    private Bitmap									listHeaderBigmap					= null;
		
		public AnyShareLiveListHeaderAdapter(AnyShareLiveApplication aslApplication)
		{
			this.aslApplication 						= aslApplication;
			
			// Allocate layout inflater of list header item view
		    this.layoutInflater 						= (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		    // Load header list view bigmap
		    this.listHeaderBigmap                      = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_upmore_sicon); 
		}
		
		/*
		 * BaseAdapter abstract methods for implementing
		 */
		@Override
		public int getCount() 
		{ 
			// This adapter always supplies exactly one row, the header icon.
			return 1; 
		}
		
		@Override
		public Object getItem(int position) 
		{ 
			// A new String is returned on each call, so compare results with equals, not ==.
			return new String("ListHeader"); 
		}
		
		@Override
		public long getItemId(int position) 
		{ 
			// Only position 0 exists, so the id is always 0.
			return position; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ListHeaderFooterItemViewHolder	listHeaderFooterViewHolder						= null;

			// Views are inflated only when none is offered for reuse; the holder is stored as the
			// tag so later calls skip the findViewById lookup.
			if (convertView == null)
			{
				// With a null parent, the layout_* attributes on the layout's root are not
				// applied.
				convertView = this.layoutInflater.inflate(R.layout.asl_searchactivity_headerfooteritemview, null);
				
				listHeaderFooterViewHolder = new ListHeaderFooterItemViewHolder();
				
				listHeaderFooterViewHolder.SetListHeaderFooterImageView((ImageView)convertView.findViewById(R.id.asl_searchctivity_listheaderfooter_imageview));
				
				convertView.setTag(listHeaderFooterViewHolder);
			}
			else
			{
				// Both adapters use the same layout and holder type, so a recycled view from
				// either one can be cast here.
				listHeaderFooterViewHolder = (ListHeaderFooterItemViewHolder)convertView.getTag();
			}
			
			// Show the list header icon
			listHeaderFooterViewHolder.GetListHeaderFooterImageView().setImageBitmap(this.listHeaderBigmap);
									
			// Return view
			return convertView;
		}
	}

	/* List footer adapter */
	class AnyShareLiveListFooterAdapter extends BaseAdapter
	{
	    /* Members for data management */
	    private AnyShareLiveApplication 			aslApplication 						= null;	    
		
	    private LayoutInflater    				layoutInflater						= null;
	    
	    private Bitmap									listFooterBigmap					= null;
		
		public AnyShareLiveListFooterAdapter(AnyShareLiveApplication aslApplication)
		{
			this.aslApplication 						= aslApplication;
			
			// Allocate layout inflater of list footer item view
		    this.layoutInflater 						= (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		    // Load footer list view bigmap
		    this.listFooterBigmap                      = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_dnmore_sicon); 
		}
		
		/*
		 * BaseAdapter abstract methods for implementing
		 */
		@Override
		public int getCount() 
		{ 
			// This adapter always supplies exactly one row, the footer icon.
			return 1; 
		}
		
		@Override
		public Object getItem(int position) 
		{ 
			return new String("ListFooter"); 
		}
		
		@Override
		public long getItemId(int position) 
		{ 
			return position; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ListHeaderFooterItemViewHolder	listHeaderFooterViewHolder						= null;

			if (convertView == null)
			{
				convertView = this.layoutInflater.inflate(R.layout.asl_searchactivity_headerfooteritemview, null);
				
				listHeaderFooterViewHolder = new ListHeaderFooterItemViewHolder();
				
				listHeaderFooterViewHolder.SetListHeaderFooterImageView((ImageView)convertView.findViewById(R.id.asl_searchctivity_listheaderfooter_imageview));
				
				convertView.setTag(listHeaderFooterViewHolder);
			}
			else
			{
				listHeaderFooterViewHolder = (ListHeaderFooterItemViewHolder)convertView.getTag();
			}
			
			// Show the list footer icon
			listHeaderFooterViewHolder.GetListHeaderFooterImageView().setImageBitmap(this.listFooterBigmap);
									
			// Return view
			return convertView;
		}
	}
	    
	/* Handle local message */
	class LocalMessageHandler extends Handler
	{
		@Override  
	    public void handleMessage(Message msg) 
	    {	
			// Every message is handed to the enclosing activity, on the thread whose looper was
			// current when this handler was created.
			AnyShareLiveSearchActivity.this.LocalMessageHandle(msg);
	    }
	}    
}
