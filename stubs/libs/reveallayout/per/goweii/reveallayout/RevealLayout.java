// Stand-in for RevealLayout (per.goweii.reveallayout, not served): a checkable frame. Its first
// child shows while unchecked, its second while checked.
package per.goweii.reveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RevealLayout extends FrameLayout {
    private boolean checked = false;

    public RevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) initAttr(attrs);
    }

    /**
     * Attributes are ignored here; the library reads its checked and unchecked layouts from them.
     */
    protected void initAttr(AttributeSet attrs) {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showState();
    }

    /** No animation is drawn here, so both forms set the state at once. */
    public void setChecked(boolean checked, boolean withAnim) {
        setChecked(checked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showState();
    }

    private void showState() {
        if (getChildCount() < 2) {
            setSelected(checked);
            return;
        }
        getChildAt(0).setVisibility(checked ? View.GONE : View.VISIBLE);
        getChildAt(1).setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
