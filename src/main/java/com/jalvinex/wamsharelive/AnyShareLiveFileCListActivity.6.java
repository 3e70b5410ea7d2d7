package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnyShareLiveFileCListActivity extends Activity {

	class AnyShareLiveListAdapter extends BaseAdapter {

		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		private Bitmap filePreviewBitmap = null;
		private Bitmap fileEventBigmap = null;
		private Bitmap filePlayBigmap = null;

		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication) {
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			filePreviewBitmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_preview_image);
			fileEventBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_recof_micon);
			filePlayBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
		}

		public int getCount() {
			// Returns 0 when there is no search event or no result for it. getItem and getItemId
			// use the same guard.
			if (this.aslApplication.GetMediaDeviceFileSearchEvent() != null 
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()) != null) {
				return this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
								this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFiles().size();
			}

			return 0;
		}

		public Object getItem(int position) {
			if (this.aslApplication.GetMediaDeviceFileSearchEvent() != null 
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()) != null) {
				return (Object)(this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
								this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(position));
			}

			return null;
		}

		public long getItemId(int position) {
			if (this.aslApplication.GetMediaDeviceFileSearchEvent() != null 
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()) != null
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(position) != null) {
				return (long)(this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
								this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(position).GetFileIndex());
			}

			// 0 is returned when no file exists at the position. Otherwise the id is the file's
			// index.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FileItemViewHolder fileItemViewHolder;
			try {
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_fileitemview, null);
					fileItemViewHolder = new FileItemViewHolder();
					fileItemViewHolder.SetFilePreviewImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filepreview_imageview));
					fileItemViewHolder.SetFileLabelTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filelabel_textview));
					fileItemViewHolder.SetFileDescriptionTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filedescription_textview));
					fileItemViewHolder.SetFileEventImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileevent_imageview));
					fileItemViewHolder.SetFilePlayImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview));

					convertView.setTag(fileItemViewHolder);
				} else {
					fileItemViewHolder = (FileItemViewHolder) convertView.getTag();
				}
				
				MediaFileSearchContext fileContext = (MediaFileSearchContext) this.getItem(position);

				//设置图片框宽高比为宽16高9
				Bitmap filePreviewBitMap = aslApplication.ReadFilePreviewBitMap(fileContext.GetFileIndex());
				// When the file has no preview, the placeholder decoded in the constructor is
				// shown at the same size.
				if(filePreviewBitMap == null) {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					// The preview takes a third of the screen width at a 16:9 ratio. A 1080 px
					// wide screen gives 360 x 202, since 202.5 is truncated.
					int width = displayMetrics.widthPixels / 3;
					int heigt = width * 9 / 16;
					LinearLayout.LayoutParams filePreviewLayoutParams = new LinearLayout.LayoutParams(width, heigt);
					fileItemViewHolder.GetFilePreviewImageView().setLayoutParams(filePreviewLayoutParams);
					//设置图片居中显示并且不拉伸
					fileItemViewHolder.GetFilePreviewImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
					fileItemViewHolder.GetFilePreviewImageView().setImageBitmap(filePreviewBitmap);
				} else {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					int width = displayMetrics.widthPixels / 3;
					int heigt = width * 9 / 16;
					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(width, heigt);
					fileItemViewHolder.GetFilePreviewImageView().setLayoutParams(devPreviewLayoutParams);
					//设置图片居中显示并且不拉伸
					fileItemViewHolder.GetFilePreviewImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
					fileItemViewHolder.GetFilePreviewImageView().setImageBitmap(filePreviewBitMap);
				}

				// Types 3, 4 and 5 mark the preview, event and play icons.
				fileItemViewHolder.GetFilePreviewImageView().setOnClickListener(new FileItemImageViewOnClickListener(3, position));
				// Start time is read as epoch milliseconds and formatted in the device's default
				// time zone.
				SimpleDateFormat simpleDateFormatST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTime = simpleDateFormatST.format(new Date(fileContext.GetFileSTime()));
				fileItemViewHolder.GetFileLabelTextView().setText(startTime);

				// Recording length as hh:mm:ss
				long timeSpanSL = (fileContext.GetFileCTime() - fileContext.GetFileSTime()) / 1000;
				// Integer division drops partial seconds and hours are not wrapped at 24. For
				// example, a gap of 3,725,000 ms is 3725 s, giving hh=1, mm=2, ss=5, shown as
				// "01:02:05".
				long hh = timeSpanSL / 3600;
				String hhs = "";
				if(hh < 10) {
					hhs = new StringBuilder("0").append(hh).toString();
				} else {
					hhs = new StringBuilder().append(hh).toString();
				}
				long mm = (timeSpanSL % 3600) / 60;
				String mms = "";
				if(mm < 10) {
					mms = new StringBuilder("0").append(mm).toString();
				} else {
					mms = new StringBuilder().append(mm).toString();
				}
				// This is the same as timeSpanSL % 60, since 3600 is a multiple of 60.
				long ss = (timeSpanSL % 3600) % 60;
				String sss = "";
				if(ss < 10) {
					sss = new StringBuilder("0").append(ss).toString();
				} else {
					sss = new StringBuilder().append(ss).toString();
				}
				String timeSpan = new StringBuilder(String.valueOf(hhs)).append(":").append(mms).append(":").append(sss).toString();
				// Bytes are divided by 1024 twice and shown with two decimals. For example,
				// 5,242,880 bytes shows as "5.00MB".
				String fileSize = new StringBuilder(String.valueOf(new DecimalFormat("0.00").format((double)fileContext.GetFileSize() / 1024.0 / 1024.0))).append("MB").toString();
				fileItemViewHolder.GetFileDescriptionTextView().setText(
						new StringBuilder(String.valueOf(getString(R.string.File_Size_Colon))).append(fileSize)
						.append("  ")
						.append(getString(R.string.Time_Span_Colon)).append(timeSpan).toString());

				fileItemViewHolder.GetFileEventImageView().setImageBitmap(fileEventBigmap);
				// The event icon and its listener are set only when the file has a non-zero device
				// time and an activity type. Otherwise GONE removes the icon's space from the row.
				if(fileContext.GetDeviceTime() != 0 && fileContext.GetActivityType() != null) {
					fileItemViewHolder.GetFileEventImageView().setVisibility(View.VISIBLE);
					fileItemViewHolder.GetFileEventImageView().setOnClickListener(new FileItemImageViewOnClickListener(4, position));
				} else {
					fileItemViewHolder.GetFileEventImageView().setVisibility(View.GONE);
				}
				fileItemViewHolder.GetFilePlayImageView().setImageBitmap(filePlayBigmap);
				// Bit 32 of the operate right grants file playback
				if( ((mediaUserContext.GetOperateRight() >>> 32) & 1L) == 1L) {
					fileItemViewHolder.GetFilePlayImageView().setVisibility(View.VISIBLE);
					fileItemViewHolder.GetFilePlayImageView().setOnClickListener(new FileItemImageViewOnClickListener(5, position));
				} else {
					// INVISIBLE keeps the icon's space, so the row layout stays the same whatever
					// the user's rights.
					fileItemViewHolder.GetFilePlayImageView().setVisibility(View.INVISIBLE);
				}
			} catch(NullPointerException e) {
				// Any null met in the try block (for example getItem returning null when no search
				// result exists) lands here. The row still gets a view holder and a non-null view,
				// so the list always receives a view. Fields bound before the null keep whatever
				// they held.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_fileitemview, null);
					fileItemViewHolder = new FileItemViewHolder();
					fileItemViewHolder.SetFilePreviewImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filepreview_imageview));
					fileItemViewHolder.SetFileLabelTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filelabel_textview));
					fileItemViewHolder.SetFileDescriptionTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filedescription_textview));
					fileItemViewHolder.SetFileEventImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileevent_imageview));
					fileItemViewHolder.SetFilePlayImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview));

					convertView.setTag(fileItemViewHolder);
				} else {
					fileItemViewHolder = (FileItemViewHolder) convertView.getTag();
				}
			}

			return convertView;
		}

		class FileItemImageViewOnClickListener implements View.OnClickListener {

			private int imageViewType = 0;
			private int position = 0;

			public FileItemImageViewOnClickListener(int imageViewType, int position) {
				this.imageViewType = imageViewType;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The file is looked up by position at click time, not from the row as it was
				// bound.
				MediaFileSearchContext fileContext = (MediaFileSearchContext) aslListAdapter.getItem(position);
				// Preview, event and play icons all start playback of the selected file
				switch (imageViewType) {
				// The tapped row is recorded before the request goes out. The message is stored in
				// localMessageSent under the same key passed to SendMessage, so the entry exists
				// before the send is issued.
				case 3: {
					mediaFilePosition = position;
					AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(aslApplication.GetMediaUserId(), mediaDeviceId, 
							fileContext.GetFileIndex()
							);
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					aslApplication.GetClientDatagramService().SendMessage(
							aslMessage, 
							aslMessageKey, 
							AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY
							);

					break;
				}

				case 4: {
					mediaFilePosition = position;
					AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(aslApplication.GetMediaUserId(), mediaDeviceId, 
							fileContext.GetFileIndex()
							);
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					aslApplication.GetClientDatagramService().SendMessage(
							aslMessage, 
							aslMessageKey, 
							AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY
							);

					break;
				}

				case 5: {
					mediaFilePosition = position;
					AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(aslApplication.GetMediaUserId(), mediaDeviceId, 
							fileContext.GetFileIndex()
							);
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					aslApplication.GetClientDatagramService().SendMessage(
							aslMessage, 
							aslMessageKey, 
							AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY
							);

					break;
				}

				default :

					break;
				}
			}

		};

	};

	/**
	 * A one-row adapter that shows only the up icon. Its single item is the label "ListHeader".
	 */
	class AnyShareLiveListHeaderAdapter extends BaseAdapter {

		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		private Bitmap listHeaderBigmap = null;

		public AnyShareLiveListHeaderAdapter(AnyShareLiveApplication aslApplication) {
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listHeaderBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_upmore_sicon);
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return (Object) new String("ListHeader");
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListHeaderFooterItemViewHolder listHeaderFooterItemViewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_headerfooteritemview, null);
				listHeaderFooterItemViewHolder = new ListHeaderFooterItemViewHolder();
				listHeaderFooterItemViewHolder.SetListHeaderFooterImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_listheaderfooter_imageview));

				convertView.setTag(listHeaderFooterItemViewHolder);
			} else {
				listHeaderFooterItemViewHolder = (ListHeaderFooterItemViewHolder) convertView.getTag();
			}

			listHeaderFooterItemViewHolder.GetListHeaderFooterImageView().setImageBitmap(listHeaderBigmap);

			return convertView;
		}

	};
	
	/**
	 * A one-row adapter that shows only the down icon. Its single item is the label "ListFooter".
	 */
	class AnyShareLiveListFooterAdapter extends BaseAdapter {

		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		private Bitmap listFooterBigmap = null;

		public AnyShareLiveListFooterAdapter(AnyShareLiveApplication aslApplication) {
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listFooterBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_dnmore_sicon);
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return (Object) new String("ListFooter");
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListHeaderFooterItemViewHolder listHeaderFooterItemViewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_headerfooteritemview, null);
				listHeaderFooterItemViewHolder = new ListHeaderFooterItemViewHolder();
				listHeaderFooterItemViewHolder.SetListHeaderFooterImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_listheaderfooter_imageview));

				convertView.setTag(listHeaderFooterItemViewHolder);
			} else {
				listHeaderFooterItemViewHolder = (ListHeaderFooterItemViewHolder) convertView.getTag();
			}

			listHeaderFooterItemViewHolder.GetListHeaderFooterImageView().setImageBitmap(listFooterBigmap);

			return convertView;
		}

	}

	/**
	 * Kept in the row's tag so findViewById runs only when a row is first inflated.
	 */
	class FileItemViewHolder {
		private ImageView filePreviewImageView = null;
		private TextView fileLabelTextView = null;
		private TextView fileDescriptionTextView = null;
		private ImageView fileEventImageView = null;
		private ImageView filePlayImageView = null;

		public ImageView GetFilePreviewImageView() {
			return filePreviewImageView;
		}

		public TextView GetFileLabelTextView() {
			return fileLabelTextView;
		}

		public TextView GetFileDescriptionTextView() {
			return fileDescriptionTextView;
		}

		public ImageView GetFileEventImageView() {
			return fileEventImageView;
		}

		public ImageView GetFilePlayImageView() {
			return filePlayImageView;
		}

		public void SetFilePreviewImageView(ImageView filePreviewImageView) {
			this.filePreviewImageView = filePreviewImageView;
		}

		public void SetFileLabelTextView(TextView fileLabelTextView) {
			this.fileLabelTextView = fileLabelTextView;
		}

		public void SetFileDescriptionTextView(TextView fileDescriptionTextView) {
			this.fileDescriptionTextView = fileDescriptionTextView;
		}

		public void SetFileEventImageView(ImageView fileEventImageView) {
			this.fileEventImageView = fileEventImageView;
		}

		public void SetFilePlayImageView(ImageView filePlayImageView) {
			this.filePlayImageView = filePlayImageView;
		}
	};

	/**
	 * Shared by the header and footer rows, which inflate the same layout.
	 */
	class ListHeaderFooterItemViewHolder {
		private ImageView listHeaderFooterImageView = null;

		public ImageView GetListHeaderFooterImageView() {
			return listHeaderFooterImageView;
		}

		public void SetListHeaderFooterImageView(ImageView listHeaderFooterImageView) {
			this.listHeaderFooterImageView = listHeaderFooterImageView;
		}
	};

	/**
	 * Passes every message to LocalMessageHandle on the thread of this Handler's Looper.
	 */
	class LocalMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LocalMessageHandle(msg);
		}
	}

	private AnyShareLiveApplication aslApplication = null;
	private long mediaDeviceId = 0L;
	private MediaUserContext mediaUserContext = null;
	/**
	 * Row whose file was last requested for playback.
	 */
	private int mediaFilePosition = 0;
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Messages sent from this activity, keyed by the id passed to SendMessage.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
}
