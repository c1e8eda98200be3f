/*
 * Reads QR codes either live from the camera through CaptureManager or from an album image through
 * PhotoUtils and QRCodeUtils. Both paths end in handleQrCode, which opens the user details or the
 * group-join screen for a recognised code. Live decoding starts only if a network is available at
 * creation; otherwise the view finder is told and decoding is stopped. The torch label and
 * isCameraLightOn follow the scanner view's torch callbacks. Lifecycle, permission and activity
 * results are passed on to CaptureManager and PhotoUtils.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.constant.QRCodeConstant;
import com.jalrerex.guopintongfast.utils.NetworkUtils;
import com.jalrerex.guopintongfast.utils.PhotoUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.utils.qrcode.QRCodeUtils;
import com.jalrerex.guopintongfast.utils.qrcode.barcodescanner.BarcodeResult;
import com.jalrerex.guopintongfast.utils.qrcode.barcodescanner.CaptureManager;
import com.jalrerex.guopintongfast.utils.qrcode.barcodescanner.DecoratedBarcodeView;

/**
 * @Description 二维码扫描
 */
public class ScanActivity extends BaseActivity {

	private CaptureManager capture;
	private DecoratedBarcodeView barcodeScannerView;
	private TextView lightControlTv;
	private TextView selectPicTv;
	private TextView tipsTv;
	/**
	 * Changed only in the torch callbacks, never by switchCameraLight itself, so it tracks the
	 * torch as the view reports it.
	 */
	private boolean isCameraLightOn = false;
	private PhotoUtils photoUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scan);

		setTitle("扫一扫");

		// The header's right text becomes an album entry; onClick sends base_tv_right and the
		// in-page picture button to the same scanFromAlbum.
		mHeadRightText.setText("相册");
		mHeadRightText.setVisibility(View.VISIBLE);

		initView();
		initData(savedInstanceState);
	}

	public void initView() {

		barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
		lightControlTv = findViewById(R.id.zxing_open_light);
		lightControlTv.setOnClickListener(this);
		selectPicTv = findViewById(R.id.zxing_select_pic);
		selectPicTv.setOnClickListener(this);
		tipsTv = findViewById(R.id.zxing_user_tips);
	}

	public void initData(Bundle savedInstanceState) {


		// Created in onCreate, so it exists before onResume, onPause and onDestroy pass calls to
		// it.
		capture = new CaptureManager(this, barcodeScannerView);
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		capture.setOnCaptureResultListener(
				new CaptureManager.OnCaptureResultListener() {
					@Override
					public void onCaptureResult(BarcodeResult barcodeResult) {
						handleQrCode(barcodeResult.toString());
					}

				});

		// networkChange receives true when there is no network, the opposite of the availability
		// result.
		barcodeScannerView.getViewFinder().networkChange(!NetworkUtils.isNetWorkAvailable(this));
		if (!NetworkUtils.isNetWorkAvailable(this)) {
			capture.stopDecode();
		} else {
			capture.decode();
		}

		barcodeScannerView.setTorchListener(new DecoratedBarcodeView.TorchListener() {

			@Override
			public void onTorchOn() {
				lightControlTv.setText(R.string.zxing_close_light);
				isCameraLightOn = true;
			}

			@Override
			public void onTorchOff() {
				lightControlTv.setText(R.string.zxing_open_light);
				isCameraLightOn = false;
			}

		});

		photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
			@Override
			public void onPhotoResult(Uri uri) {

				// The picked image's Uri path is used as a file path; an empty or null decode
				// result ends in handleQrCode's toast.
				String result = QRCodeUtils.analyzeImage(uri.getPath());
				handleQrCode(result);
			}

			@Override
			public void onPhotoCancel() {

			}
		});
	}

	private void switchCameraLight() {
		if (isCameraLightOn) {
			// Only requests the change; the label and the flag update when onTorchOn or onTorchOff
			// arrives.
			barcodeScannerView.setTorchOff();
		} else {
			barcodeScannerView.setTorchOn();
		}
	}

	public void scanFromAlbum() {
		photoUtils.selectPicture(this);
	}

	/**
	 * Null or empty text from either a camera or an album decode shows a toast and stops here.
	 */
	private void handleQrCode(String result) {
		if (TextUtils.isEmpty(result)) {
			Log.e(TAG, "scanner result is null");
			ToastUtils.show(mContext,"该二维码无法识别");
			return;
		}

		//gpz_fast_${creator_id}    //个人
		//qun_gpz_fast_${group_id}  //加群
		// The two prefixes begin with different letters, so at most one branch runs. Splitting on
		// a prefix at the start gives an empty first element: "gpz_fast_42" becomes ["", "42"], so
		// index 1 holds the id. Text matching neither prefix does nothing.
		if (result.startsWith(QRCodeConstant.MY_CODE)) {

			String[] userId = result.split(QRCodeConstant.MY_CODE);
			Intent intent = new Intent(mContext, UserDetailsActivity.class);
			intent.putExtra("other_user_id", userId[1]);
			startActivity(intent);
			// Finishing removes the scanner, so going back from the opened screen skips it.
			finish();
		}

		if (result.startsWith(QRCodeConstant.QUN_CODE)) {

			String[] groupId = result.split(QRCodeConstant.QUN_CODE);
			Intent intent = new Intent(mContext, AddGroupActivity.class);
			intent.putExtra("group_id", groupId[1]);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
			case R.id.zxing_open_light:
				switchCameraLight();
				break;

			case R.id.zxing_select_pic:
			case R.id.base_tv_right:
				scanFromAlbum();
				break;

			default:
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to CaptureManager; super is not called.
		capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The scanner view sees the key first; default handling runs only when the view does not
		// consume it.
		return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker started by scanFromAlbum returns through here, and the result is passed to
		// PhotoUtils.
		photoUtils.onActivityResult(this, requestCode, resultCode, data);
	}

	private void initConrtol() {


	}
}
