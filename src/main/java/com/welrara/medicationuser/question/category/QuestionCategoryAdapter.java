/*
 * Backs a list of classification entries using the same row layout as the hospital list: name,
 * first picture and a grey background. A click picks its target from the type given to the
 * constructor. Types 2 and 3 pass the entry's name and classify id to the experience or exam
 * screen. Type 4 hands off to setNewsFunc, which picks the target by row position rather than by
 * the entry's data. Views are recycled through a ViewHolder kept in each row's tag, and the click
 * listener is set again on every bind.
 */
package com.welrara.medicationuser.question.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.ExperienceTypeActivity;
import com.welrara.medicationuser.question.exam.ArticleDetailActivity;
import com.welrara.medicationuser.question.exam.ArticleListActivity;
import com.welrara.medicationuser.question.exam.ExaminateActivity;

import java.util.List;

public class QuestionCategoryAdapter extends BaseAdapter {

    private List<ClassifyBean> list;
    /**
     * Only 2, 3 and 4 have a click action, because the switch has no default; any other value
     * makes a click do nothing.
     */
    private int type;
    private Context context;

    public QuestionCategoryAdapter(Context context, List<ClassifyBean> list, int type) {
        this.list = list;
        this.type = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_base_category, null);

            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        final ClassifyBean bean = (ClassifyBean) getItem(position);

        initializeViews(bean, ((ViewHolder) convertView.getTag()));

        convertView.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                switch (type) {
                    case 2:
                        // This intent is declared in case 2 but is in scope for the whole switch
                        // block, so case 3 assigns it again before use.
                        Intent intent = new Intent(context, ExperienceTypeActivity.class);
                        intent.putExtra("NAME", bean.getName());
                        intent.putExtra("ID", bean.getClassifyId());
                        context.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, ExaminateActivity.class);
                        intent.putExtra("TITLE", bean.getName());
                        intent.putExtra("ID", bean.getClassifyId());
                        context.startActivity(intent);
                        break;
                    case 4:
                        setNewsFunc(bean, position);
                        break;
                }

            }
        });


        return convertView;
    }

    /**
     * 按位置打开资讯详情或文章列表
     */
    private void setNewsFunc(ClassifyBean bean, int position) {
        // The first three rows have fixed roles. Positions 0 and 1 open ArticleDetailActivity with
        // the entry's classify id, and for any id other than -1 that screen fetches the article
        // under that classification. Position 2 opens ArticleListActivity for the same id.
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra(ArticleDetailActivity.TITLE, bean.getName());
                intent.putExtra(ArticleDetailActivity.ID, bean.getClassifyId());
                break;
            case 1:
                intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra(ArticleDetailActivity.TITLE, bean.getName());
                intent.putExtra(ArticleDetailActivity.ID, bean.getClassifyId());
                break;
            case 2:
                intent = new Intent(context, ArticleListActivity.class);
                intent.putExtra(ArticleListActivity.ID, bean.getClassifyId());
                break;
        }

        // Any position after 2 leaves intent null, and this check then starts nothing.
        if (EmptyUtils.isNotEmpty(intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * 页面数据填充
     */
    private void initializeViews(ClassifyBean bean, ViewHolder holder) {
        holder.tvName.setText(StringUtils.nullToStr(bean.getName()));


        // Unlike the hospital adapter, a null picture list is also skipped here; when skipped, the
        // row's placeholder is set again.
        if (EmptyUtils.isNotEmpty(bean.getPicture())) {
            ImageLoaderUtils.display(holder.ivIcon, bean.getPicture().get(0));
        } else {
            holder.ivIcon.setImageResource(R.mipmap.default_pic);
        }


        holder.llLayout.setBackgroundResource(R.drawable.selector_shape_grey);


    }

    /**
     * Holds the three child views of item_base_category, found once for each inflated row.
     */
    protected class ViewHolder {
        private LinearLayout llLayout;
        private ImageView ivIcon;
        private TextView tvName;

        public ViewHolder(View view) {
            llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
