package com.meicam.wangyi.upload;

import android.text.TextUtils;

/**This class is the publish info of video publishing, extending VideoDraftItem with the uploaded cover/video URLs and video id
 * */
public class PublishVideoInfo extends VideoDraftItem{
	

	public String coverUrl;
	public String videoUrl;
	public String videoId;
	
	public PublishVideoInfo(){
		super();
	}
	
	/**
	 * Copies every draft field one by one. A field added to VideoDraftItem must also be copied
	 * here.
	 */
	public PublishVideoInfo(VideoDraftItem item){
		super();
		this.title = item.title;
		this.description = item.description;
		this.coverPath = item.coverPath;
		this.videoPath = item.videoPath;
		this.width = item.width;
		this.height = item.height;
		this.duration = item.duration;
		this.size = item.size;
		this.status = item.status;
		this.timestamp = item.timestamp;
	}

	/**
	 * Equal when the other item's timestamp is non-empty and matches this one. An item with an
	 * empty or null timestamp equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof PublishVideoInfo)){
			return false;
		}else{
			return !TextUtils.isEmpty(((PublishVideoInfo)o).timestamp) && ((PublishVideoInfo)o).timestamp.equals(timestamp);
		}
	}

}
