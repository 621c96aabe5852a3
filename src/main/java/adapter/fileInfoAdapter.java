/*
 * Shows a list of file_info entries as rows built from the music_item layout. The row whose
 * current_music_Id equals the shared Common.CurrentID gets a red-toned name and a visible
 * indicator image loaded through Glide; every other row gets a white name and a hidden indicator.
 * Because Common.CurrentID is only read during binding, the list must be rebound after that value
 * changes for the highlight to move. A click on a row reaches the registered OnItemClickListener
 * with that item's id and the row's position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvotra.hy.R;

import comon.Common;
import comon.bean.file_info;

import java.util.List;

/**
 *  MUSIC列表 Adapter适配器
 */
public class fileInfoAdapter extends RecyclerView.Adapter<fileInfoAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so changes to it appear once the adapter is told to
     * rebind.
     */
    private List<file_info> mList;
    private Context mContext;
    //------------- 定义接口，内部实现单击事件 ----------------//
    private OnItemClickListener mOnItemClickListener;

    /**
     * 单击事件监听器
     */
    public interface OnItemClickListener {

        /**
         * id is the item's current_music_Id, and pos is the row's layout position when the click
         * happens.
         */
        void onItemClick(View v,int id,int pos);
    }

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_music,img_music_sandong;
        TextView txt_name;

        public ViewHolder(View view) {
            super(view);

            img_music = view.findViewById(R.id.iv_icon);
            txt_name = view.findViewById(R.id.tv_name);
            img_music_sandong = view.findViewById(R.id.id_sandong);
        }
    }

    public fileInfoAdapter(Context context, List<file_info> list) {



        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.music_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final file_info item = mList.get(position);
        holder.txt_name.setText(item.file_name);
        holder.img_music.setImageResource(R.mipmap.music_normal);
        // This is a plain int comparison, so exactly the rows whose id equals the current id are
        // highlighted.
        if((item.current_music_Id == Common.CurrentID)){
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.color_BA0200));
            holder.img_music_sandong.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.sandong).into(holder.img_music_sandong);
        }else{
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.white));
            // INVISIBLE keeps the indicator's space, so names in highlighted and plain rows stay
            // aligned.
            holder.img_music_sandong.setVisibility(View.INVISIBLE);
        }
        /**给每个item 布局设置单击事件*/
        final View views=((LinearLayout)holder.itemView).getChildAt(0);

        if (mOnItemClickListener != null) {//只有新建了listener对象之后才有值的
           // 然后直接设置单击事件即可
            views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it is still correct after rows have
                    // moved since binding.
                    int pos = holder.getLayoutPosition();
                    System.out.println("BUG 这个的值委委---->"+pos);//这个pos是列表里面的下标
                    mOnItemClickListener.onItemClick(holder.itemView,item.current_music_Id,pos);

                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
}
