/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, password and two
 * security-level labels. Every server call goes through startHttpRequst with a numeric code, and
 * onCallBackFromThread branches on that code: 1 and 2 fill the security labels, 3 confirms a
 * profile edit, 4 reloads the profile, and UPLOAD_PIC confirms an avatar upload. A new avatar runs
 * as a chain: pick or shoot a photo, re-encode it in EnCodeTask, upload it, pass the returned
 * image value to editmyinfo (code 3), then call getmyinfo (code 4). Code 4 stores the refreshed
 * user under "user_info1", which onResume reads back to fill the views.
 */
package com.selsalia.app.custom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.asy.image.ImageCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.Master;
import com.selsalia.app.bean.imgInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.MasterResponse;
import com.selsalia.app.procotol.UploadAvatarResponse;
import com.selsalia.app.procotol.safeInfoResponse;
import com.selsalia.app.utils.Base64Util;
import com.selsalia.app.utils.FetchImageUtils;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.dialog.CustomNoTitleDialog2;
import com.selsalia.app.widget.dialog.CustomeditDialog;
import com.selsalia.app.widget.view.CircularImage;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
@SuppressLint("ResourceAsColor")
public class PersonalmessageActivity extends BaseActivity {
	/**
	 * Last nickname confirmed in the edit dialog; the code 3 success branch writes it to now_name
	 * while it is non-null, including after an avatar-only edit.
	 */
	private String name;
	private TextView mLeftBtn;
	// 实例化布局
	private LinearLayout chang_img;
	private LinearLayout chang_name;
	private LinearLayout chang_phone;
	private LinearLayout chang_password;
	// 布局上元素内容
	private TextView anquan_type;
	private TextView now_phone;
	private TextView type_password;
	private TextView now_name;
	private CircularImage img_iv;
	
	/**
	 * Title-bar right button, kept only so it can be hidden on this screen.
	 */
	private TextView login_forget_pwd_button; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalmessage);
		initProcedure(); 
		((TextView) findViewById(R.id.title_text)).setText("个人信息");
		
		mLeftBtn = ((TextView) findViewById(R.id.title_bar_back));
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(this);
		
		login_forget_pwd_button = ((TextView) findViewById(R.id.login_forget_pwd_button)); 
		login_forget_pwd_button.setVisibility(View.INVISIBLE);
		
		// Directory where EnCodeTask writes the re-encoded avatar JPEGs before Base64-encoding
		// them.
		profilePath = ImageCache.getDiskCacheDir(
				PersonalmessageActivity.this, "thumbs/avater")
				.getAbsolutePath();
		
		// Created only when the field is still null, since onResume and the code 4 callback both
		// read and write through it.
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		
		chang_img = (LinearLayout) findViewById(R.id.chang_img);
		chang_img.setOnClickListener(this);
		chang_name = (LinearLayout) findViewById(R.id.chang_name);
		chang_name.setOnClickListener(this);
		chang_phone = (LinearLayout) findViewById(R.id.chang_phone);
		chang_phone.setOnClickListener(this);
		chang_password = (LinearLayout) findViewById(R.id.chang_password);
		chang_password.setOnClickListener(this);

		anquan_type = (TextView) findViewById(R.id.anquan_type);
		now_phone = (TextView) findViewById(R.id.now_phone);
		now_name = (TextView) findViewById(R.id.now_name);
		type_password = (TextView) findViewById(R.id.type_password);
		img_iv = (CircularImage) findViewById(R.id.img_iv);

		// Both security queries are sent at once; their replies arrive under codes 1 and 2, so
		// either order of arrival fills the right label.
		getsaftInfo();
		getsafeofpwd();
	}

	@Override
	public void onResume() {
		// Profile fields come from the cached user object, not from the server, so they show
		// whatever the last code 4 refresh stored; with no cached user the views keep their
		// previous text.
		Master user = (Master) preferencesUtils.getObject("user_info1");
		if (user != null) {

			loadImage(img_iv, user.getImage());
			now_name.setText(user.getNickname());
			now_phone.setText(user.getPhone());
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;

		case R.id.chang_img:
			showPhotoSelector();

			break;

		case R.id.chang_name:
			// Dialog opens prefilled with the nickname currently shown.
			final CustomeditDialog dialog = new CustomeditDialog(context,
					"修改昵称", now_name.getText().toString());
			dialog.show();
			dialog.setConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					name = dialog.getname();
					// An empty result keeps the dialog open and shows a toast; a non-empty one
					// sends only the nickname (image null) and closes the dialog before the reply
					// comes back.
					if (name != null && name.length() > 0) {
						editmyinfo(name, null);
						dialog.dismiss();
					} else {
						Toast toast = Toast.makeText(context, "昵称不能为空！",
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			});
			break;

		case R.id.chang_phone:
			Bundle bundle = new Bundle();
			// Current number shown on screen is passed to the next activity under the key "phone".
			bundle.putString("phone", now_phone.getText().toString());
			launchActivity(FindPhonePasswordActivity.class, bundle);
			break;

		case R.id.chang_password:
			launchActivity(EditLoginPasswordActivity.class);
			break;
		default:
			break;

		}
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	/**
	 * Asks for the overall account security level; no request is sent when no user is signed in,
	 * so the label keeps its layout text.
	 */
	public void getsaftInfo() {
		if (mUser != null) {

			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/Forpublic/safeOfInfo", parameter, false,
					Constants.LOADING_CONTENTS, true, 30000,
					30000, 1);
		}
	}

	/**
	 * Same request shape as getsaftInfo but for the password's strength, answered under code 2.
	 */
	public void getsafeofpwd() {
		if (mUser != null) {

			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/Forpublic/safeOfPwd", parameter, false,
					Constants.LOADING_CONTENTS, true, 30000,
					30000, 2);
		}
	}

	/**
	 * Used both for a nickname change (image null) and after an avatar upload (nickname null);
	 * each call sends both fields, and success comes back under code 3.
	 */
	public void editmyinfo(String nickname, String image) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("image", image));
			parameter.add(new RequestParameter("nickname", nickname));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/Forpublic/editMyInfo", parameter, false,
					Constants.LOADING_CONTENTS, true, 30000,
					30000, 3);
		}
	}

	/**
	 * Reloads the full profile after a successful edit; the reply under code 4 replaces the cached
	 * user.
	 */
	public void getmyinfo() {
		if (mUser != null) {

			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/Forpublic/myInfo", parameter, false,
					Constants.LOADING_CONTENTS, true, 30000,
					30000, 4);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// Empty replies are ignored for every code, so a failed request leaves the screen
		// unchanged.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			// 1.安全信息
			case 1:
				try {
					safeInfoResponse safeInfo = new safeInfoResponse();
					safeInfo.parseResponse(resultJson);
					if (safeInfo.getStatus() == 1) {
						String result = safeInfo.getSafe_message();
						// Level text picks the color: "弱" is red, "中" is orange, and any other
						// value, including an unknown one, is black.
						if (result.equals("弱")) {
							anquan_type.setText(result);

							anquan_type.setTextColor(getResources().getColor(R.color.defult_red));
						} else if (result.equals("中")) {
							anquan_type.setText(result);
							anquan_type
									.setTextColor(getResources().getColor(R.color.text_orange));
						} else {
							anquan_type.setText(result);
							anquan_type.setTextColor(getResources().getColor(R.color.black));
						}

					}

				} catch (Exception e) {

				}
				break;
			// 2.安全类型--密码
			case 2:
				try {
					safeInfoResponse safeInfo = new safeInfoResponse();
					safeInfo.parseResponse(resultJson);
					if (safeInfo.getStatus() == 1) {
						String result = safeInfo.getSafe_message();
						if (result.equals("弱")) {

							type_password.setText(result);
							type_password
									.setTextColor(getResources().getColor(R.color.defult_red));
						} else if (result.equals("中")) {
							type_password.setText(result);
							type_password
									.setTextColor(getResources().getColor(R.color.text_orange));
						} else {
							type_password.setText(result);
							type_password.setTextColor(getResources().getColor(R.color.black));
						}

					}

				} catch (Exception e) {

				}
				break;
			case 3:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						// mBitmap is set as soon as a photo is picked but shown only here, after
						// the server has accepted the edit.
						if (mBitmap != null) {
							img_iv.setImageBitmap(mBitmap);
						}
						if (name != null) {
							now_name.setText(name);
						}
						// Chains to code 4 so the cached user and current user pick up the new
						// nickname or image.
						getmyinfo();
					} else {
						showToast(emptyResponse.getMessage());
					}

				} catch (Exception e) {

				}

				break;
			case 4:
				try {
					MasterResponse response = new MasterResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						// Only the first entry of the results is used as the signed-in user.
						Master user = response.getResults().get(0);
						// 本地重新生成请求签名
						user.setSign(Md5Util.getMD5String("md5('SIGN_SECRET')+20141013"));
						user.setPrivatesign(Md5Util.getMD5String("md5('"
								+ mUser.getId() + "')+ 20141013"));
						preferencesUtils.putObject("user_info1",
								user);
						setCurrentUser(user);
					}

				} catch (Exception e) {

				}
				break;

			// Upload success does not change the view yet; the returned server_need value goes
			// into editmyinfo, and the avatar appears only after that edit succeeds under code 3.
			case UPLOAD_PIC:
				try {
					UploadAvatarResponse uploadAvatarResponse = new UploadAvatarResponse();
					uploadAvatarResponse.parseResponse(resultJson);
					if (uploadAvatarResponse.getStatus() == 1) {
						Result = uploadAvatarResponse.getResult();
						editmyinfo(null, Result.getServer_need());
					} else {
						showToast(uploadAvatarResponse.getMessage());
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Last picked photo, held until the profile edit is confirmed.
	 */
	private Bitmap mBitmap;
	/**
	 * Upload result; only its server_need value is used, as the image parameter of editmyinfo.
	 */
	private imgInfo Result;
	private String profilePath;
	private FetchImageUtils mImageUtil;
	/**
	 * Receives the photo from FetchImageUtils for both gallery and camera picks; a null bitmap or
	 * a failed pick starts nothing.
	 */
	private FetchImageUtils.OnPickFinishedCallback pickCallback = new FetchImageUtils.OnPickFinishedCallback() {
		@Override
		public void onPickSuccessed(Bitmap bm) {
			if (bm != null) {
				mBitmap = bm;
				Log.i("upload",
						"------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
				new EnCodeTask().execute(mBitmap);
				
			}

		}
		
		@Override
		public void onPickFailed() {

		}
	};

	/**
	 * The helper is created once and reused, because onActivityResult forwards results to that
	 * same instance.
	 */
	private void showPhotoSelector() {
		if (mImageUtil == null)
			mImageUtil = new FetchImageUtils(PersonalmessageActivity.this);
		final CustomNoTitleDialog2 dialog = new CustomNoTitleDialog2(
				PersonalmessageActivity.this, null);
		dialog.show();
		dialog.setGalleryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dialog is dismissed before the picker opens; the result comes back through
				// onActivityResult and then pickCallback.
				mImageUtil.doPickPhotoFromGallery(pickCallback);
				Log.i("upload",
						"------oPickPhotoFromGallery--------------//上传头像------------------------");

			}
		});
		dialog.setCameraListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mImageUtil.doTakePhoto(pickCallback);
				Log.i("upload",
						"------setCameraListener--------------//上传头像------------------------");
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the picker helper only after the photo dialog has been opened once; before
		// that nothing is forwarded.
		if (mImageUtil != null) {
			mImageUtil.onActivityResult(requestCode, resultCode, data);

		}

	}
	/**
	 * Runs off the UI thread: saves the bitmap as a JPEG at quality 50 under profilePath with a
	 * timestamp name such as 1700000000000.jpg, then Base64-encodes that file into picImg. Any
	 * exception leaves picImg empty, and onPostExecute then skips the upload.
	 */
	class EnCodeTask extends AsyncTask<Bitmap, Void, String> {
		private String url;
		private String picMd5; 
		private String picImg;

		@Override
		protected String doInBackground(Bitmap... params) {
			try {
				Log.i("upload",
						"------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
				bitmap = params[0];
				filePath = profilePath + File.separator
						+ System.currentTimeMillis() + ".jpg";
				File file = new File(filePath);
				// Names are timestamps, so an existing file is removed and recreated empty before
				// writing.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(file);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();

				}
				picImg = (Base64Util.encodeBase64File(filePath));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			// Decides on picImg, which the background step filled, not on the returned result; the
			// upload reply comes back under UPLOAD_PIC.
			if (!TextUtils.isEmpty(picImg))
				uploadPic(picImg, "jpg");
			super.onPostExecute(result);
		}
	}
	/**
	 * Scratch state written by EnCodeTask on its background thread; filePath holds the path of the
	 * most recent JPEG.
	 */
	Bitmap bitmap;
	 String filePath;
}
