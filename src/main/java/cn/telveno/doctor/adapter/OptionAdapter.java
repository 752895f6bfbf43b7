/*
 * Shows editable answer options in a list, each row a horizontal scroll view whose content slides
 * aside to reveal a delete area with a remove button. On every bind, getView re-tags the remove
 * button and input with the row position. Typed text is kept in answers, keyed by the 1-based
 * option number, so it survives recycling. openedView, shared with SwipeTouchListener and
 * ScrollResetListener, remembers the last touched row so the next touch can slide it shut.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.AppUtils;

import java.util.HashMap;

public class OptionAdapter extends BaseAdapter {

    Context context;
    /**
     * Always replaced by the constructor's initialCount; getCount returns it as the row count.
     */
    int optionCount = 2;
    private int itemWidth;
    /**
     * Only addOption checks this cap; initialCount is not clamped.
     */
    private final int maxOptions = 6;
    View openedView;
    /**
     * Row 0 maps to key 1; rows with no entry get setText(null), which shows an empty field.
     */
    HashMap<Integer, String> answers = new HashMap<Integer, String>();

    public OptionAdapter(Context context, int itemWidth, int initialCount) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.optionCount = initialCount;
    }

    @Override
    public int getCount() {
        return optionCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OptionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
            holder = new OptionViewHolder();
            holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.scrollView_option);
            holder.deleteArea = convertView.findViewById(R.id.delete_layout_options);
            holder.removeButton = (Button) convertView.findViewById(R.id.button_option_remove);
            holder.indexText = (TextView) convertView.findViewById(R.id.mmi_text_answer_index);
            holder.inputText = (EditText) convertView.findViewById(R.id.input_answer);
            holder.contentLayout = convertView.findViewById(R.id.answer_layout);
            holder.contentLayout.getLayoutParams().width = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        // Recycled rows move between positions, so tags are refreshed here and listeners read them
        // at event time rather than capturing the position.
        holder.removeButton.setTag(position);
        holder.inputText.setTag(position);
        holder.indexText.setText((position + 1) + "");
        holder.inputText.setText(answers.get(position + 1));
        holder.inputText.setOnTouchListener(new ScrollResetListener(this));
        holder.inputText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                answers.put((Integer) holder.inputText.getTag() + 1, s.toString());
            }
        });
        convertView.setOnTouchListener(new SwipeTouchListener(this));

        // Snaps a recycled row back closed.
        if (0 != holder.scrollView.getScrollX()) {
            holder.scrollView.scrollTo(0, 0);
        }
        holder.removeButton.setOnClickListener(new OptionDeleteListener(this, holder, position));
        return convertView;
    }

    /**
     * At six options it only shows a toast; otherwise it adds one without notifying the list, so
     * callers must refresh the list themselves.
     */
    public void addOption() {
        if (optionCount >= maxOptions) {
            AppUtils.showToast(context, "可添加选项已达最大限制！");
        } else {
            optionCount++;
        }
    }
}
