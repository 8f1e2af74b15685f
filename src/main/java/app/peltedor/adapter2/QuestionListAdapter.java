/*
 * Binds question rows and numbers the titles from one, so layout position 0 shows as "1 . " before
 * the subject.
 */
package app.peltedor.adapter2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.QuestionListBean;

import ui.adapter.EmptyStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionListAdapter extends EmptyStateAdapter<QuestionListBean, BaseViewHolder> {

    public QuestionListAdapter() {
        super(R.layout.item_question);
    }

    @Override
    public void convert(BaseViewHolder holder, QuestionListBean item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");

        holder.setText(R.id.tvTitle, holder.getLayoutPosition() + 1 + " . " + item.getSubject());
        // Concatenating with an empty string turns a null content into the text "null" instead of
        // throwing.
        holder.setText(R.id.tvContent, item.getContent() + "");
    }
}
