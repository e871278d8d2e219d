package org.ralvoto.dialer.tab;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactInfo;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer.widget.ContactDetailItemCategoryView;
import org.ralvoto.dialer7pro.R;

/**
 * 联系人详情：查看、编辑、新建联系人，或把号码加到已有联系人
 */
public class ContactDetailActivity extends MultiLanguageBaseActivity implements View.OnClickListener {

	private static final int REQUEST_RINGTONE = 1;
	private static final int REQUEST_TAKE_PHOTO = 2;
	private static final int REQUEST_PICK_PHOTO = 3;
	private static final int REQUEST_CROP_PHOTO = 4;
	private static final String CROP_FILE = "mCropTempPic.jpg";
	private static final String PICK_FILE = "mPickTempPic.jpg";

	Context context;
	ContactItem currentContact;
	TextView nameView;
	/** 新建联系人 */
	boolean newContact;
	/** data _ID -> 改动的列 (DATA 序号 -> 值) */
	HashMap<Long, HashMap> updatedContacts = new HashMap<Long, HashMap>();
	List<ContactInfo> insertedContacts = new ArrayList<ContactInfo>();
	private final List<Long> deletedContacts = new ArrayList<Long>();

	private boolean isEdit;
	private String contactId;
	private String highlightNumber;
	private String ringtoneUri;
	private boolean photoChanged;
	private File cameraFile;

	private ImageView photoView;
	private TextView photoLabel;
	private EditText nameEdit;
	private ContactNameWatcher nameWatcher;
	private ContactDetailItemCategoryView[] categoryViews;
	private TextView ringtoneView;
	private View buttonsLayout;
	private View smsButton;
	private TextView favoriteButton;
	private View deleteLayout;
	private Button backButton;
	private TextView titleView;
	private Button editButton;
	private View coverLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_layout);
		context = this;

		photoView = (ImageView) findViewById(R.id.iv_contactPhoto);
		photoLabel = (TextView) findViewById(R.id.tv_contactPhoto);
		nameView = (TextView) findViewById(R.id.tv_name);
		nameEdit = (EditText) findViewById(R.id.add_edit_name);
		categoryViews = new ContactDetailItemCategoryView[] {
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_number),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_mail),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_address),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_im),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_company),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_nickname),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_remark),
				(ContactDetailItemCategoryView) findViewById(R.id.display_body_birthday),
		};
		ringtoneView = (TextView) findViewById(R.id.tv_ring_right);
		buttonsLayout = findViewById(R.id.bottom_bt_layout);
		smsButton = findViewById(R.id.btn_send_sms);
		favoriteButton = (TextView) findViewById(R.id.btn_addto_fav);
		deleteLayout = findViewById(R.id.delete_layout);
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.id_title);
		editButton = (Button) findViewById(R.id.btn_edit);
		coverLayout = findViewById(R.id.cover_loayout);

		photoLabel.setOnClickListener(this);
		findViewById(R.id.ring_layout).setOnClickListener(this);
		smsButton.setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		findViewById(R.id.button_edit_delete).setOnClickListener(this);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		coverLayout.setOnClickListener(this);
		nameWatcher = new ContactNameWatcher(this, new ContactInfo());

		Intent intent = getIntent();
		contactId = intent.getStringExtra("CONTACT_ID");
		highlightNumber = intent.getStringExtra("phone");
		newContact = contactId == null || intent.getBooleanExtra("creatnewcontact", false);
		isEdit = newContact || intent.getBooleanExtra("AddExistingContacts", false);

		if (loadContact()) {
			if (highlightNumber != null) {
				ContactInfo phone = new ContactInfo();
				phone.setMimeType("vnd.android.cursor.item/phone_v2");
				phone.setValue(highlightNumber);
				phone.setPhoneTypeLabel("2");
				currentContact.getPhones().add(phone);
				if (!newContact) {
					insertedContacts.add(phone);
				}
			}
			showContact();
		}
	}

	/** 读取联系人；读不到时关闭界面 */
	private boolean loadContact() {
		if (newContact) {
			currentContact = new ContactItem(this);
			currentContact.setPhones(new ArrayList());
			currentContact.setAddresses(new ArrayList());
			currentContact.setGroups(new ArrayList());
			currentContact.setEvents(new ArrayList());
			currentContact.setRelations(new ArrayList());
			currentContact.setSipAddresses(new ArrayList());
			currentContact.sortName = "Default";
		} else {
			currentContact = ContactsDBUtils.getContactById(this, contactId);
		}
		if (currentContact == null) {
			finish();
			return false;
		}
		return true;
	}

	private void showContact() {
		if (currentContact.photo != null) {
			photoView.setImageBitmap(BaseUtil.toRoundBitmap(currentContact.photo));
		} else {
			photoView.setImageResource(R.drawable.head_icon_default);
		}
		photoLabel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		photoLabel.setText(currentContact.photo == null ? R.string.ed_add_photo : R.string.ed_edit_photo);

		nameEdit.removeTextChangedListener(nameWatcher);
		nameView.setText(currentContact.name);
		nameEdit.setText(currentContact.name);
		nameEdit.addTextChangedListener(nameWatcher);
		nameView.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		nameEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);

		for (int type = 0; type < categoryViews.length; type++) {
			categoryViews[type].removeAllViews();
			categoryViews[type].setVisibility(View.GONE);
			categoryViews[type].setData(this, type, currentContact, isEdit, highlightNumber);
		}

		if ("Default".equals(currentContact.sortName)) {
			ringtoneView.setText(R.string.ed_ringtone_default);
		} else {
			ringtoneView.setText(ContactsDBUtils.getRingtoneTitle(this, Uri.parse(currentContact.sortName)));
		}

		buttonsLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		smsButton.setVisibility(currentContact.getPhones().size() > 0 ? View.VISIBLE : View.GONE);
		favoriteButton.setText(currentContact.getDisplayOrder() == 1
				? R.string.ed_remove_from_favorites : R.string.ed_add_to_favorites);
		deleteLayout.setVisibility(isEdit && !newContact ? View.VISIBLE : View.GONE);

		backButton.setText(isEdit ? R.string.cancel_button : R.string.back);
		titleView.setText(newContact ? R.string.ed_new_contact : R.string.hub_app_sdes);
		editButton.setText(isEdit ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
		hideCoverLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (!isEdit || newContact) {
				finish();
			} else {
				// 放弃改动
				clearChanges();
				isEdit = false;
				if (loadContact()) {
					showContact();
				}
			}
			break;
		case R.id.btn_edit:
			if (isEdit) {
				saveContact();
			} else {
				isEdit = true;
				showContact();
			}
			break;
		case R.id.tv_contactPhoto:
			new IosLikeBottomPopupMenu(this, new long[] { R.string.ed_contact_photo, R.string.ed_take_photo,
					R.string.ed_choose_photo, R.string.transparent_separator, R.string.cancel_button },
					new PhotoChoiceListener(this)).show();
			break;
		case R.id.ring_layout:
			if (isEdit) {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				if (!"Default".equals(currentContact.sortName)) {
					intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(currentContact.sortName));
				}
				startActivityForResult(intent, REQUEST_RINGTONE);
			}
			break;
		case R.id.btn_send_sms:
			sendSms();
			break;
		case R.id.btn_share:
			Uri vcard = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, currentContact.accountName);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
			share.putExtra(Intent.EXTRA_STREAM, vcard);
			startActivity(Intent.createChooser(share, getString(R.string.ed_share_contact)));
			break;
		case R.id.btn_addto_fav:
			int starred = currentContact.getDisplayOrder() == 1 ? 0 : 1;
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.STARRED, starred);
			getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
					Long.parseLong(contactId)), values, null, null);
			currentContact.setDisplayOrder(starred);
			favoriteButton.setText(starred == 1 ? R.string.ed_remove_from_favorites : R.string.ed_add_to_favorites);
			break;
		case R.id.button_edit_delete:
			new IosLikeBottomPopupMenu(this, new long[] { R.string.ed_delete_contact_confirm, R.string.ed_delete_contact,
					R.string.transparent_separator, R.string.cancel_button },
					new DeleteContactListener(this), -50384).show();
			break;
		case R.id.cover_loayout:
			sendBroadcast(new Intent("mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION"));
			hideCoverLayout();
			break;
		default:
			break;
		}
	}

	private void sendSms() {
		List<ContactBase> phones = currentContact.getPhones();
		if (phones.size() == 1) {
			BaseUtil.sendSMS(this, phones.get(0).getNumber());
			return;
		}
		// 名字、号码、间隔、取消
		String[] items = new String[phones.size() + 3];
		items[0] = currentContact.name;
		for (int i = 0; i < phones.size(); i++) {
			items[i + 1] = phones.get(i).getNumber();
		}
		items[items.length - 2] = getString(R.string.transparent_separator);
		items[items.length - 1] = getString(R.string.cancel_button);
		new IosLikeBottomPopupMenu(this, items, new SendSmsListener(this, items)).show();
	}

	private void saveContact() {
		try {
			if (newContact) {
				long id = ContactsDBUtils.insertNewContact(this, currentContact, ringtoneUri);
				if (id < 0) {
					finish();
					return;
				}
				contactId = String.valueOf(id);
				newContact = false;
			} else {
				ContactsDBUtils.deleteDataByIds(this, deletedContacts);
				ContactsDBUtils.updateDataFields(this, (Map) updatedContacts);
				if (insertedContacts.size() > 0) {
					ContactsDBUtils.insertDataRows(this, insertedContacts, Long.parseLong(currentContact.label));
				}
				if (photoChanged) {
					ContactsDBUtils.savePhoto(this, currentContact);
				}
			}
		} catch (OperationApplicationException e) {
			e.printStackTrace();
			return; // not saved: the edits stay on screen, in edit mode
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		clearChanges();
		highlightNumber = null;
		isEdit = false;
		if (loadContact()) {
			showContact();
		}
	}

	private void clearChanges() {
		updatedContacts.clear();
		insertedContacts.clear();
		deletedContacts.clear();
		photoChanged = false;
	}

	void onTakePhotoChosen() {
		cameraFile = new File(getExternalCacheDir(), "mTakePhoto.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	void onPickFromGalleryChosen() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	private void cropPhoto(String path) {
		Intent intent = new Intent(this, FmCropActivity.class);
		intent.putExtra("bitmap_path", path);
		startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	/** 把选中的图片复制成私有文件，交给裁剪界面 */
	private void cropPickedPhoto(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream out = openFileOutput(PICK_FILE, MODE_PRIVATE);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
				out.close();
			}
			cropPhoto(PICK_FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_RINGTONE:
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			ringtoneUri = uri == null ? null : uri.toString();
			currentContact.sortName = uri == null ? "Default" : ringtoneUri;
			if (!newContact) {
				ContactsDBUtils.setCustomRingtone(this, ringtoneUri, contactId);
			}
			ringtoneView.setText(uri == null ? getString(R.string.ed_ringtone_default)
					: ContactsDBUtils.getRingtoneTitle(this, uri));
			break;
		case REQUEST_TAKE_PHOTO:
			cropPhoto(cameraFile.getAbsolutePath());
			break;
		case REQUEST_PICK_PHOTO:
			if (data != null && data.getData() != null) {
				cropPickedPhoto(data.getData());
			}
			break;
		case REQUEST_CROP_PHOTO:
			currentContact.photo = DialerUtils.decodeScaledBitmap(this, CROP_FILE);
			if (currentContact.photo != null) {
				photoChanged = true;
				photoView.setImageBitmap(BaseUtil.toRoundBitmap(currentContact.photo));
				photoLabel.setText(R.string.ed_edit_photo);
			}
			break;
		default:
			break;
		}
	}

	public HashMap<Long, HashMap> getUpdateContactMap() {
		return updatedContacts;
	}

	public List<ContactInfo> getAddContactList() {
		return insertedContacts;
	}

	public List<Long> getDelContactList() {
		return deletedContacts;
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	/** 行的删除按钮打开时，盖住界面，点一下就收起删除按钮 */
	public void showCoverLayout() {
		coverLayout.setVisibility(View.VISIBLE);
	}

	public void hideCoverLayout() {
		coverLayout.setVisibility(View.GONE);
	}
}
