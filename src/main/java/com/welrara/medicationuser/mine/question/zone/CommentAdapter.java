package com.welrara.medicationuser.mine.question.zone;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.spannable.ISpanClick;
import com.welrara.medicationuser.mine.question.zone.spannable.NameClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a {@link com.welrara.medicationuser.mine.question.zone.zone.CommentListView}: one line
 * per reply, "name: text" for a clothing review's reply and "replyer 回复 answered: text" for a
 * reply under an answer, the names in the theme colour. A question reply's names can be tapped;
 * such a tap marks the row (its tag set to {@code Boolean.TRUE}) so the list does not also take
 * it as a tap on the row.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null: setDatas turns null into an empty list.
     */
    private List<?> datas = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The replies: {@link ClothReplayBean.RepayEntity} or {@link QuestionCommentBean.ReplysEntity}
     * items; call {@link #notifyDataSetChanged()} afterwards.
     */
    public void setDatas(List<?> datas) {
        // A null list becomes empty, so getCount returns 0 rather than throwing.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused; any other view gets a fresh row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newRow();
        Object item = datas.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An item of any other type leaves the builder empty and gives a blank row.
        if (item instanceof QuestionCommentBean.ReplysEntity) {
            QuestionCommentBean.ReplysEntity reply = (QuestionCommentBean.ReplysEntity) item;
            appendName(builder, reply.getReplyerName(), reply.getReplyerId());
            // Without an answered name the row reads "replyer: text".
            if (!StringUtils.isEmpty(reply.getAnsweredName())) {
                builder.append(" 回复 ");
                appendName(builder, reply.getAnsweredName(), reply.getAnsweredId());
            }
            builder.append(": ").append(StringUtils.nullToStr(reply.getText()));
            // A ClickableSpan gets taps only through LinkMovementMethod; only question replies
            // have tappable names.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (item instanceof ClothReplayBean.RepayEntity) {
            ClothReplayBean.RepayEntity reply = (ClothReplayBean.RepayEntity) item;
            appendName(builder, reply.getUserName(), null);
            builder.append(": ").append(reply.getMessage());
        }
        // Clears any tap mark a reused row may still carry.
        textView.setTag(null);
        textView.setText(builder);
        return textView;
    }

    private TextView newRow() {
        TextView textView = new TextView(context);
        int padding = (int) SizeUtils.dp2px(context, 3);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ResourceUtils.getColor(context, R.color.normal_text_color));
        // Keeps the tapped name from being painted with the selection highlight.
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        return textView;
    }

    /**
     * Appends the name in the theme colour; with an id it can also be tapped.
     */
    private void appendName(SpannableStringBuilder builder, String name, String userId) {
        // An empty or null name appends nothing and sets no span, so the row can start with " 回复 "
        // or ": ".
        String text = StringUtils.nullToStr(name);
        if (text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int color = ResourceUtils.getColor(context, R.color.base_color);
        // Only an id that parses as an int makes the name tappable; null or "abc" leave it plain
        // coloured text.
        Integer id = parseId(userId);
        if (id == null) {
            // Exclusive at both ends, so text appended right after, such as " 回复 " or ": ", does
            // not take the colour.
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The listener keeps the raw id string, while the span carries the parsed int it
            // passes on tap.
            ISpanClick click = new NameClickListener(new SpannableString(text), userId);
            builder.setSpan(new NameSpan(click, id, color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Integer parseId(String userId) {
        if (userId == null) {
            return null;
        }
        try {
            // Trimmed, so " 42 " gives 42; a value past the int range throws and falls back to
            // null.
            return Integer.valueOf(userId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class NameSpan extends ClickableSpan {
        private final ISpanClick click;
        private final int userId;
        private final int color;

        NameSpan(ISpanClick click, int userId, int color) {
            this.click = click;
            this.userId = userId;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // The row's own click comes after this one; the mark tells the list to skip it.
            widget.setTag(Boolean.TRUE);
            click.onClick(userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            // The span gives the name its colour with no underline, overriding the default link
            // look.
            ds.setUnderlineText(false);
        }
    }
}
