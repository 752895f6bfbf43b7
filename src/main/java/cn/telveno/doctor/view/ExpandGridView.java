/*
 * GridView that asks for its full content height instead of fitting into, and scrolling within, a
 * bounded height.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {

	public ExpandGridView(Context context) {
        super(context);
    }
 
    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        // AT_MOST with a huge bound lets the grid take its whole content height. Shifting right by
        // 2 keeps the value inside the 30 bits a MeasureSpec size can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
