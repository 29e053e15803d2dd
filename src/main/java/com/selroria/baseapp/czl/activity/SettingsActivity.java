/*
 * Shows the logged-in user's profile and lets each field be changed on the server. onCreate loads
 * the local User row for the stored uid into us, fills the text views from it, and wires each row
 * to an edit dialog or screen. Each edit posts the new value with the uid and a field name. Only a
 * JSON reply with status 1 updates the label, the cached User and its database row, and the
 * reply's msg is toasted either way. The avatar path runs from the picture dialog through the
 * camera or album activity into onActivityResult, which turns the result into a file path for
 * sendPhoto to upload.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.PicDialog;
import com.selroria.baseapp.czl.PicDialog.onBackLsn;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.io.File;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SettingsActivity extends BaseSwpiteActivity {
	/** 用户头像区 **/
	private XCRoundRectImageView img_user;
	/**
	 * Cached user row for the stored uid; it stays null when no row matches, and the edit
	 * callbacks write changes back to the database through it.
	 */
	private User us;
	/** 用户昵称设置区 **/
	private TextView tv_name;
	/** 手机号设置区 **/
	private TextView tv_phone;
	private TextView tv_addres;
	private TextView tv_sex;
	private TextView tv_age;
	ImageView img_back;

	private TextView tv_out;
	/**
	 * Picture-source chooser whose callback launches the camera with request code 0 or the album
	 * with request code 1, the two cases onActivityResult switches on.
	 */
	PicDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// The uid is concatenated into the where clause, and only the first matching row is kept.
		List<User> list = MyApplication.db.findAllByWhere(User.class, "uid='"
				+ MyApplication.sp.getUid() + "'");
		if (!list.isEmpty())
			us = list.get(0);
		dialog = new PicDialog(this);
		dialog.setBackLsn(new onBackLsn() {

			@Override
			public void onClick(int pos) {
				// pos 1 starts the camera with code 0 and any other pos opens the album with code
				// 1; these codes must stay in step with the cases in onActivityResult.
				if (pos == 1) {
					Photo.startComer(SettingsActivity.this, 0);
				} else {
					Photo.systemPhotoAlbum(SettingsActivity.this, 1);
				}
				dialog.dismiss();
			}
		});
		img_user = (XCRoundRectImageView) findViewById(R.id.img_user);
		tv_name = (TextView) findViewById(R.id.tv_nikename);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_addres = (TextView) findViewById(R.id.tv_address);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_out = (TextView) findViewById(R.id.tv_out);
		tv_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logging out resets the stored login flag, uid and VIP flag and calls clean()
				// before the screen closes.
				MyApplication.sp.setLogin(false);
				MyApplication.sp.setUid("");
				MyApplication.sp.setIsVip(false);
				MyApplication.sp.clean();
				finish();
			}
		});
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Labels are filled only when a row was found; otherwise the layout's own text stays. A
		// gender of "0" shows 男 and any other value shows 女, the same index mapping showSexDilaog
		// sends.
		if (us != null) {
			tv_phone.setText(us.getPhone());
			tv_name.setText(us.getNickname());
			tv_addres.setText(us.getAreaname());
			tv_sex.setText(us.getGender().equals("0") ? "男" : "女");
			tv_age.setText(us.getAge());
		}
		// The avatar is loaded from the URL kept in preferences rather than from us; sendPhoto
		// updates that same preference, so this call and the one after an upload show the same
		// image.
		MyApplication.fb.displayImage(MyApplication.sp.getUserImage(),
				img_user, MyApplication.avatarOts);
		findViewById(R.id.btn_user_photo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.show();
					}
				});
		findViewById(R.id.btn_editniname).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNameDilaog();
			}
		});
		findViewById(R.id.btn_phone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, UserEditPhonePwd.class));
			}
		});
		findViewById(R.id.btn_addres).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddressDialog();
			}
		});
		findViewById(R.id.btn_sex).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexDilaog();
			}
		});
		findViewById(R.id.btn_age).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAgeDilaog();
			}
		});
	}

	/**
	 * Lists the names in UserHelp.listCity in a single-choice dialog with the first item
	 * preselected. Because cityNames is built in list order, whichButton indexes both the label
	 * and the city whose cid is sent. The preselection sends nothing, and only a tap posts a
	 * request.
	 */
	public void showAddressDialog() {
		Builder builder = new AlertDialog.Builder(this);
		final String[] cityNames = new String[UserHelp.listCity.size()];
		for (int i = 0, j = UserHelp.listCity.size(); i < j; i++) {
			cityNames[i] = UserHelp.listCity.get(i).getName();
		}

		// A tap sends the request at once because there is no confirm button. The dialog is not
		// dismissed here, so each further tap sends another request.
		builder.setSingleChoiceItems(cityNames, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AjaxParams ps = new AjaxParams();
						ps.put("areaid", UserHelp.listCity.get(whichButton)
								.getCid());
						ps.put("uid", MyApplication.sp.getUid());
						ps.put("field", "areaid");
						MyApplication.http.post("http://app.example/home/user/changeinfo",
								ps, new AjaxCallBack<Object>() {

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jb = new JSONObject(t
													.toString());
											// Status 1 means the server saved the area: the label
											// changes, and when a cached row exists its area name
											// and id are stored and persisted. Any other status
											// only shows msg.
											if (jb.getInt("status") == 1) {
												tv_addres.setText(cityNames[whichButton]);
												if (us != null) {
													us.setAreaname(UserHelp.listCity
															.get(whichButton)
															.getName());
													us.setAreaid(UserHelp.listCity
															.get(whichButton)
															.getCid());
													MyApplication.db.update(us);
												}
											}
											Toast.makeText(
													SettingsActivity.this,
													jb.getString("msg"), 10)
													.show();
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(SettingsActivity.this,
													"修改失败", 10).show();
										}
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(SettingsActivity.this,
												"网络异常", 10).show();
									}
								});
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.create().show();
	}

	/**
	 * Sends the typed text as the age, with no check on its content, and stores the age as a
	 * string. The positive button closes the dialog, so the EditText still holds the sent value
	 * when the reply arrives.
	 */
	public void showAgeDilaog() {
		Builder builder = new AlertDialog.Builder(this);
		final EditText edit = new EditText(this);
		builder.setTitle("修改年龄:");
		builder.setView(edit);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AjaxParams ps = new AjaxParams();
						ps.put("age", edit.getText().toString());
						ps.put("uid", MyApplication.sp.getUid());
						ps.put("field", "age");
						MyApplication.http.post("http://app.example/home/user/changeinfo",
								ps, new AjaxCallBack<Object>() {

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jb = new JSONObject(t
													.toString());
											if (jb.getInt("status") == 1) {
												// The text is read again from the closed dialog's
												// EditText. Nothing can change it after sending, so
												// it matches the value the server accepted.
												tv_age.setText(edit.getText().toString());
												us.setAge(edit.getText()
														.toString());
												MyApplication.db.update(us);
											}
											Toast.makeText(
													SettingsActivity.this,
													jb.getString("msg"), 10)
													.show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(SettingsActivity.this,
												"网络异常", 10).show();
									}
								});
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.create().show();

	}

	/**
	 * The item index doubles as the gender code: 0 is 男 and 1 is 女, matching the mapping in
	 * onCreate. Item 0 is preselected only when a cached row has gender "0"; otherwise item 1 is,
	 * including when us is null.
	 */
	public void showSexDilaog() {
		Builder builder = new AlertDialog.Builder(this);
		final String[] sex = { "男", "女" };

		builder.setSingleChoiceItems(sex,
				us != null && us.getGender().equals("0") ? 0 : 1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int whichButton) {
						AjaxParams ps = new AjaxParams();
						// The index becomes the code string, so picking 女 sends "1".
						ps.put("gender", whichButton + "");
						ps.put("uid", MyApplication.sp.getUid());
						ps.put("field", "gender");
						MyApplication.http.post("http://app.example/home/user/changeinfo",
								ps, new AjaxCallBack<Object>() {

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jb = new JSONObject(t
													.toString());
											if (jb.getInt("status") == 1) {
												// whichButton is final, so the callback sees the
												// tapped index and uses it for both the label and
												// the stored gender.
												tv_sex.setText(sex[whichButton]);
												us.setGender(whichButton + "");
												MyApplication.db.update(us);
											}
											Toast.makeText(
													SettingsActivity.this,
													jb.getString("msg"), 10)
													.show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(SettingsActivity.this,
												"网络异常", 10).show();
									}
								});
					}

				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.create().show();

	}

	/**
	 * Same request and reply handling as the age dialog, with the typed text sent as the nickname.
	 */
	public void showNameDilaog() {
		Builder builder = new AlertDialog.Builder(this);
		final EditText edit = new EditText(this);
		builder.setTitle("修改昵称:");
		builder.setView(edit);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AjaxParams ps = new AjaxParams();
						ps.put("nickname", edit.getText().toString());
						ps.put("uid", MyApplication.sp.getUid());
						ps.put("field", "nickname");
						MyApplication.http.post("http://app.example/home/user/changeinfo",
								ps, new AjaxCallBack<Object>() {

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jb = new JSONObject(t
													.toString());
											if (jb.getInt("status") == 1) {
												tv_name.setText(edit.getText().toString());
												us.setNickname(edit.getText()
														.toString());
												MyApplication.db.update(us);
											}
											Toast.makeText(
													SettingsActivity.this,
													jb.getString("msg"), 10)
													.show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(SettingsActivity.this,
												"网络异常", 10).show();
									}
								});
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.create().show();

	}

	/**
	 * Code 0 handles a camera capture and code 1 an album pick. Both end in sendPhoto with a local
	 * file path, and any exception is logged, so nothing is uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The camera writes to the fixed name tempcomer.jpg under image/camer/. The
					// file is renamed with the current millisecond count as a prefix, for example
					// 12345tempcomer.jpg, so each capture gets its own file and the next capture
					// can reuse the fixed name.
					File tempfile = new File(FileManageUtil
							.findByFileDirName("image/camer/").getPath()
							+ "/tempcomer.jpg");
					File newfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/"
							+ System.currentTimeMillis()
							+ "tempcomer.jpg");
					tempfile.renameTo(newfile);
					sendPhoto(newfile.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 1:
			// The album result has no resultCode check. The content Uri is turned into a file path
			// by reading the MediaStore DATA column of the first row of the query.
			try {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				String picPath = cursor.getString(column_index);
				sendPhoto(picPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Uploads the avatar behind a loading dialog. Each exit dismisses the dialog: a compression
	 * failure, a server reply and a network failure.
	 */
	public void sendPhoto(String file) {
		final LoadDialog dialog = new LoadDialog(this, "上传中...");
		dialog.show();
		AjaxParams ps = new AjaxParams();
		ps.put("uid", MyApplication.sp.getUid());
		try {
			// If compression throws, the method returns before any request is sent.
			ps.put("avatar", BitmapUtil.compressBmpToFile(1, file));
		} catch (Exception e1) {
			e1.printStackTrace();
			dialog.dismiss();
			Toast.makeText(SettingsActivity.this, "上传失败", 10).show();
			return;
		}
		MyApplication.http.post("http://app.example/home/user/avatar", ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dialog.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							// On status 1 the returned avatar URL is saved both to preferences and
							// to the User's portrait, and the image view is reloaded from
							// preferences.
							if (jb.getInt("status") == 1) {
								MyApplication.sp.setUserImage(jb
										.getString("avatar"));
								us.setPortrait(jb.getString("avatar"));
								MyApplication.db.update(us);
								MyApplication.fb.displayImage(
										MyApplication.sp.getUserImage(),
										img_user, MyApplication.avatarOts);
							}
							Toast.makeText(SettingsActivity.this,
									jb.getString("msg"), 10).show();
						} catch (Exception ex) {
							Toast.makeText(SettingsActivity.this, "上传失败", 10)
									.show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dialog.dismiss();
						Toast.makeText(SettingsActivity.this, "上传失败", 10)
								.show();
					}
				});
	}

}
