package com.jalvinex.wamsharelive;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *此类保存一个用户列表项中的各个视图。
 */
class UserViewHolder
{
    //定义一个用户类型的视图
	private ImageView                             userTypeImageView;
	//定义一个用户名称的视图
	private TextView                              userNameTextView;
	//定义一个用户账户的视图
	private TextView                              userAccountTextView;
	//定义一个用户编辑的视图
	private ImageView                             userEditImageView;
	//定义一个用户删除的视图
	private ImageView                             userRemoveImageView;
	
	
	/**
	 * 此类的构造方法。
	 */
	public UserViewHolder()
	{
		// Every field starts as null, so each getter returns null until its setter has run. Code
		// that reads the holder must set all five views first.
		userTypeImageView=null;
		userNameTextView=null;
		userAccountTextView=null;
		userEditImageView=null;
		userRemoveImageView=null;		
	}
	
	
	/**
	 * 获取一个用户类型的视图
	 * 
	 * @return 返回一个用户类型的视图
	 */
	public ImageView GetUserTypeImageView()
	{
		// Returns whatever view was last set, or null if SetUserTypeImageView was never called.
		return userTypeImageView;
	}
	
	
	/**
	 * 获取一个用户名称的视图
	 * 
	 * @return 返回一个用户名称的视图
	 */
	public TextView GetUserNameTextView()
	{
		return userNameTextView;
	}
	
	
	/**
	 * 获取一个用户账户的视图
	 * 
	 * @return 返回一个用户账户的视图
	 */
	public TextView GetUserAccountTextView()
	{
		return userAccountTextView;
	}
	
	
	/**
	 * 获取一个用户编辑的视图
	 * 
	 * @return 返回一个用户编辑的视图
	 */
	public ImageView GetUserEditImageView()
	{
		return userEditImageView;
	}
	
	
	/**
	 * 获取一个用户删除的视图
	 * 
	 * @return 返回一个用户删除的视图
	 */
	public ImageView GetUserRemoveImageView()
	{
		return userRemoveImageView;
	}
	
	
	/**
	 * 设置用户类型视图。
	 * 
	 * @param _vw
	 *           用户类型视图。
	 */
	public void SetUserTypeImageView(ImageView _vw)
	{
		// Replaces the stored reference. Passing null clears it, and the getter then returns null
		// again.
		userTypeImageView=_vw;
	}
	
	
	/**
	 * 设置用户名称视图。
	 * 
	 * @param _vw
	 *           用户名称视图。
	 */
	public void SetUserNameTextView(TextView _vw)
	{
		userNameTextView=_vw;
	}
	
	
	/**
	 * 设置用户账户视图。
	 * 
	 * @param _vw
	 *           用户账户视图。
	 */
	public void SetUserAccountTextView(TextView _vw)
	{
		userAccountTextView=_vw;
	}
	
	
	/**
	 * 设置用户编辑视图。
	 * 
	 * @param _vw
	 *           用户编辑视图。
	 */
	public void SetUserEditImageView(ImageView _vw)
	{
		userEditImageView=_vw;
	}
	
	
    /**
	 * 设置用户删除视图。
	 * 
	 * @param _vw
	 *           用户删除视图。
	 */
	public void SetUserRemoveImageView(ImageView _vw)
	{
		userRemoveImageView=_vw;
	}
}
