/*
 * Shows a QR code that encodes the stored "barcode" value. loadData builds the bitmap and always
 * reports SUCCESS. createView inflates the layout and sets the image only if the bitmap already
 * exists, so generateQrCode has to run before createView for the code to appear.
 */
package cn.telveno.doctor.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.manager.EncodingHandler;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

import com.google.zxing.WriterException;

public class BarCodeActivity extends BaseActivity {

    private ImageView backView;
    private ImageView qrImageView;
    private Bitmap qrBitmap;

    /**
     * openId, accessToken and barcode are checked in that order. All three must be non-empty even
     * though only barcode is encoded, and a failed check shows a toast and leaves qrBitmap null.
     */
    private void generateQrCode() {
        String accessToken = AppUtils.getValue("accessToken");
        String openId = AppUtils.getValue("openId");
        String barcode = AppUtils.getValue("barcode");
        //检查openId和accessToken
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast(this, "openid为空");
            return;
        }
        else if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast(this, "accessToken为空");
            return;
        }
        else if (TextUtils.isEmpty(barcode)) {
            AppUtils.showToast(this, "barcode为空");
            return;
        }
        try {
            // The size is two thirds of the screen width in integer arithmetic; for example, a
            // width of 1080 gives 720 pixels. Multiplying before dividing keeps precision.
            qrBitmap = EncodingHandler.createQRCode(barcode, BaseApplication.screenWidth * 2 / 3);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected LoadData loadData() {
        generateQrCode();
        // Returns SUCCESS even when a check failed or encoding threw.
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.layout_activity_bar_code);
        backView = (ImageView) view.findViewById(R.id.iv_back);
        qrImageView = (ImageView) view.findViewById(R.id.qrcode_image);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The null check covers every path in generateQrCode that leaves no bitmap.
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
        }
        return view;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
