/*
 * Holds no logic, only view references for one chat message row, which stay null until assigned
 * elsewhere; package-private fields let other classes in this adapter package fill and update them
 * directly.
 */
package cn.telveno.doctor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageViewHolder {
    ImageView avatarView;
    TextView contentText;
    TextView countText;
    TextView dateText;
    TextView detailText;
    TextView extraText;
    ImageView failIcon;
    LinearLayout leftBubble;
    TextView nameText;
    ImageView imageView;
    TextView percentText;
    TextView priceText;
    ProgressBar progressBar;
    ImageView readIcon;
    RelativeLayout container;
    LinearLayout rightBubble;
    ImageView statusIcon;
    TextView stateText;
    TextView remarkText;
    TextView timeText;
    TextView titleText;
    TextView hintText;
}
