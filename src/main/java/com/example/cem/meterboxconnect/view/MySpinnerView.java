/*
 * Wraps a Spinner built in code inside a FrameLayout and fills it from R.array.home_array until
 * setData replaces the entries. Its inner adapter gives each dropdown row a top, centre or bottom
 * background by position, so the list looks like one rounded block. onMeasure places the dropdown
 * just below the spinner on each measure pass. The remaining methods pass selection and listeners
 * through to the spinner.
 */
package com.example.cem.meterboxconnect.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.example.cem.meterboxconnect.R;

import java.lang.reflect.Field;

public class MySpinnerView extends FrameLayout {
    private Spinner spinner;
    private ArrayAdapter<String> adapter;

    public MySpinnerView(Context context) {
        this(context, null);
    }

    public MySpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The spinner fills the frame and is the view's only child.
        spinner = new Spinner(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spinner.setLayoutParams(params);
        adapter = new SpinnerAdapter(getContext(), R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.home_array));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The popup background and dropdown offset setters exist from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setBackgroundResource(R.drawable.bg_spinner);
            spinner.setPopupBackgroundResource(R.drawable.bg_btn_white);
        }
        addView(spinner);
    }


    /**
     * Reads Spinner's private mPopup field as a ListPopupWindow and makes ListPopupWindow's
     * mDropDownList field accessible; a missing field or access error is printed and swallowed.
     */
    private void setSpinnerPopBack(int width) {
        if (spinner != null) {
            Class<?> cl = spinner.getClass();
            try {
                // 通过反射访问下拉弹窗及其列表
                Field declaredField = cl.getDeclaredField("mPopup");
                declaredField.setAccessible(true);
                ListPopupWindow listPopupWindow = (ListPopupWindow) declaredField.get(spinner);
                Class<?> popupClass = ListPopupWindow.class;
                Field dropDownListField = popupClass.getDeclaredField("mDropDownList");
                dropDownListField.setAccessible(true);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Needs a selected item; with an empty adapter getSelectedItem returns null before toString is
     * called.
     */
    public String getCurrentString() {
        return spinner.getSelectedItem().toString();
    }

    public int getCurrentIndex() {
        return spinner.getSelectedItemPosition();
    }

    /**
     * Each call installs a new adapter, so the dropdown layout must be set again on it, as the
     * next line does.
     */
    public void setData(String[] datas) {
        adapter = new SpinnerAdapter(getContext(), R.layout.simple_spinner_item, datas);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setSelection(int index) {
        if (adapter != null && spinner != null) {
            spinner.setSelection(index);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Places the popup 10 pixels below the spinner's bottom: a measured height of 40 gives
            // an offset of 50.
            spinner.setDropDownVerticalOffset(spinner.getMeasuredHeight() + 10);
        }
    }

    /**
     * Raw ArrayAdapter, assigned to the ArrayAdapter<String> field.
     */
    class SpinnerAdapter extends ArrayAdapter {

        public SpinnerAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            // A single row gets the default background. Otherwise the first row is the top piece,
            // the last is the bottom and any between are centre; with 5 rows, 0 is top, 1 to 3 are
            // centre and 4 is bottom. The two- and three-row branches give the same result as the
            // general rule.
            if (getCount() == 1) {
                view.setBackgroundResource(R.drawable.bg_spinner_default_item);
            } else if (getCount() == 2) {
                if (position == 0) {
                    view.setBackgroundResource(R.drawable.bg_spinner_top_item);
                }
                if (position == 1) {
                    view.setBackgroundResource(R.drawable.bg_spinner_bottom_item);
                }
            } else if (getCount() == 3) {
                if (position == 0) {
                    view.setBackgroundResource(R.drawable.bg_spinner_top_item);
                }
                if (position == 1) {
                    view.setBackgroundResource(R.drawable.bg_spinner_center_item);
                }
                if (position == 2) {
                    view.setBackgroundResource(R.drawable.bg_spinner_bottom_item);
                }
            } else if (getCount() > 3) {
                if (position == 0) {
                    view.setBackgroundResource(R.drawable.bg_spinner_top_item);
                } else if (position > 0 && position < getCount() - 1) {
                    view.setBackgroundResource(R.drawable.bg_spinner_center_item);
                } else {
                    view.setBackgroundResource(R.drawable.bg_spinner_bottom_item);
                }
            }
            return view;
        }
    }
}
