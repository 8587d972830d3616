/*
 * View callback that receives two channel lists when channels change, and also reports errors
 * through ErrorView.
 */
package app.videolist;

import com.kg.v1.model.ChannelModel;

import java.util.List;

import tv.yixia.bbgame.base.ErrorView;

/**
 * 视频频道列表.
 */
public interface ChannelListCallback extends ErrorView {
    void onChannelsChanged(List<ChannelModel.ChannelBean> channels,
                           List<ChannelModel.ChannelBean> selectedChannels);
}
