/*
 * Fills a RecyclerView with video player rows built from DYModel entries, giving each bound row a
 * fresh player controller with a title, a length and a thumbnail. A shade image covers every row
 * except the one at the tracked position poi. Partial updates carrying string payloads toggle only
 * the shade, without setting up the player again.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.DYModel;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class GirlsVideoAdapter extends RecyclerView.Adapter<GirlsVideoAdapter.ViewHolder> {
    private List<DYModel> datas;
    private Context mContext;
    /**
     * Position whose shade is hidden; it starts at -1, which matches no adapter position, so every
     * row starts shaded.
     */
    private int poi = -1;


    public GirlsVideoAdapter(Context context, List<DYModel> datas) {
        mContext = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the inflated view is not attached to the list, and the layout
        // attributes of its root element are not turned into layout params at inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_girls, null, true);
        return new GirlsVideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise a "gone" payload makes the shade
        // visible and a "show" payload hides it, and with several payloads the last matching one
        // wins.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                if (payloads.get(i).equals("gone")) {
                    holder.videoShade.setVisibility(View.VISIBLE);
                }

                if (payloads.get(i).equals("show")) {
                    holder.videoShade.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DYModel model = datas.get(position);
        // A new controller on every bind, so a recycled holder does not keep the previous row's
        // title, length or thumbnail.
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        holder.player.setController(controller);
        holder.player.setUp(model.getVideo().getVideo_url(), null);
        // Both branches set the visibility because a recycled holder keeps the shade state of the
        // row it showed before.
        if (position == poi) {
            holder.videoShade.setVisibility(View.GONE);
        } else {
            holder.videoShade.setVisibility(View.VISIBLE);
        }

        long durationInMilliSeconds = holder.player.getDuration();
        controller.setTitle(model.getVideo().getDesc());
        controller.setLenght(durationInMilliSeconds);
        Glide.with(holder.itemView.getContext()).load(model.getUser().getThumb()).into(controller.imageView());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer player;
        public ImageView videoShade;


        public ViewHolder(View itemView) {
            super(itemView);

            player = itemView.findViewById(R.id.player);
            videoShade = itemView.findViewById(R.id.video_shade);
        }
    }

}
