/*
 * Keeps the recent searches as an in-memory list, loaded from SharedPreferences at construction
 * and written back as a JSON array after each change, under a key the subclass chooses. Every way
 * of running a search ends in search(). It moves the key word to the front, trims the list to ten,
 * saves, redraws the rows, hides the keyboard and calls the callback. Without a box from
 * setEtSearch, the key word is empty and nothing is remembered.
 */
package com.common.widget.searchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's body: the recent searches (newest first, kept on the device) with a clear
 * button. The screen hands it its search box and search icon: the icon, the keyboard's search key
 * or a tap on a recent search runs the search, which remembers a non-empty key word and passes
 * the box's text (possibly empty) to the SearchCallback. This one serves the pharmacy/medication
 * search; its subclasses keep their own recent searches.
 */
public class SearchView extends LinearLayout {

    /**
     * All kinds of search share one preferences file; getHistoryKey keeps each kind's list apart.
     */
    private static final String PREFS_NAME = "search_history";
    private static final int MAX_HISTORY = 10;

    private final View historyTitle;
    private final LinearLayout historyList;
    private final List<String> history = new ArrayList<>();
    private EditText etSearch;
    private SearchCallback searchCallback;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The inflated layout supplies the history title, list and clear button looked up below.
        LayoutInflater.from(context).inflate(R.layout.widgets2_search_view, this, true);
        historyTitle = findViewById(R.id.widgets2_search_history_title);
        historyList = findViewById(R.id.widgets2_search_history_list);
        findViewById(R.id.widgets2_search_history_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                saveHistory();
                showHistory();
            }
        });
        // getHistoryKey is called here, inside the constructor, so a subclass override runs before
        // the subclass's own fields are set and cannot rely on them.
        loadHistory();
        showHistory();
    }

    /**
     * Where the recent searches of this kind of search are kept.
     */
    protected String getHistoryKey() {
        return "yy";
    }

    public void setEtSearch(EditText etSearch) {
        this.etSearch = etSearch;
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides the search action, an Enter key press (its down event) also searches;
                // Enter's up event is left unhandled.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setIvSearch(ImageView ivSearch) {
        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    private void search() {
        // The text is trimmed, so a box holding " milk " is stored and passed as "milk".
        String keyWord = etSearch == null ? "" : etSearch.getText().toString().trim();
        if (!keyWord.isEmpty()) {
            // Removing first keeps each word once: searching "b" with the history [a, b, c] gives
            // [b, a, c]. An eleventh distinct word drops the oldest.
            history.remove(keyWord);
            history.add(0, keyWord);
            while (history.size() > MAX_HISTORY) {
                history.remove(history.size() - 1);
            }
            saveHistory();
            showHistory();
        }
        if (etSearch != null) {
            // The keyboard closes even when the word is empty.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        }
        if (searchCallback != null) {
            searchCallback.onSearchAction(keyWord);
        }
    }

    private void showHistory() {
        // The rows are rebuilt from scratch after each change, and the title hides when there is
        // nothing to show.
        historyList.removeAllViews();
        historyTitle.setVisibility(history.isEmpty() ? GONE : VISIBLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        for (final String word : history) {
            TextView item = new TextView(getContext());
            item.setText(word);
            item.setTextColor(0xFF666666);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setSingleLine(true);
            item.setPadding(padding, padding * 2 / 3, padding, padding * 2 / 3);
            // A tap puts the word in the box with the caret at the end and searches again, which
            // also moves the word to the front.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etSearch != null) {
                        etSearch.setText(word);
                        etSearch.setSelection(word.length());
                    }
                    search();
                }
            });
            historyList.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void loadHistory() {
        history.clear();
        try {
            // A key with nothing stored yet reads as an empty array.
            JSONArray array = new JSONArray(prefs().getString(getHistoryKey(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Unreadable stored data leaves an empty list rather than a partial one.
            history.clear();
        }
    }

    private void saveHistory() {
        // apply writes in the background; the in-memory list is already updated, so the rows shown
        // do not wait for it.
        prefs().edit().putString(getHistoryKey(), new JSONArray(history).toString()).apply();
    }

    public interface SearchCallback {
        /**
         * @param keyWord the trimmed text of the search box, possibly empty
         */
        void onSearchAction(String keyWord);
    }
}
