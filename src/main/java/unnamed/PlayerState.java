/*
 * Immutable snapshot of a player's timeline, current and loading period, positions, track
 * selection and playback flags. The three volatile position fields are the only ones that can
 * change after construction. Every other change is made by a copyWith method that builds a new
 * instance, keeps all other fields and replaces only its arguments. createInitial supplies the
 * starting snapshot with empty timeline, tracks and metadata.
 */
package unnamed;

import java.util.List;

public final class PlayerState {
    /**
     * Built around a fresh Object, so no other key shares its inner object; the initial state uses
     * it as both current and loading period.
     */
    public static final MediaPeriodKey PLACEHOLDER_PERIOD = new MediaPeriodKey(new Object());
    public final MediaTimeline timeline;
    public final MediaPeriodKey periodId;
    public final long requestedPositionUs;
    public final long startPositionUs;
    public final int state;
    public final PlaybackFailure playbackError;
    public final boolean loading;
    public final TrackGroupSet trackGroups;
    public final TrackSelectionResult trackSelection;
    public final List metadata;
    public final MediaPeriodKey loadingPeriodId;
    public final boolean playWhenReady;
    public final int playbackSuppressionReason;
    public final PlaybackSpeed parameters;
    /**
     * The three volatile fields can be updated in place and stay visible across threads. Each
     * copyWith method reads their current values once, so later updates to this instance do not
     * reach the copy.
     */
    public volatile long bufferedPositionUs;
    public volatile long totalBufferedDurationUs;
    public volatile long positionUs;
    public final boolean offloadSleeping;

    public PlayerState(MediaTimeline timeline, MediaPeriodKey periodId, long requestedPositionUs, long startPositionUs,
            int state, PlaybackFailure playbackError, boolean loading, TrackGroupSet trackGroups,
            TrackSelectionResult trackSelection, List metadata, MediaPeriodKey loadingPeriodId, boolean playWhenReady,
            int playbackSuppressionReason, PlaybackSpeed parameters, long bufferedPositionUs,
            long totalBufferedDurationUs, long positionUs, boolean offloadSleeping) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.startPositionUs = startPositionUs;
        this.state = state;
        this.playbackError = playbackError;
        this.loading = loading;
        this.trackGroups = trackGroups;
        this.trackSelection = trackSelection;
        this.metadata = metadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.parameters = parameters;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionUs = positionUs;
        this.offloadSleeping = offloadSleeping;
    }

    /**
     * The only state-free constructor path. Only the track selection comes from the caller;
     * timeline, track groups, metadata and speed use their EMPTY or DEFAULT constants.
     */
    public static PlayerState createInitial(TrackSelectionResult trackSelection) {
        TrackGroupSet trackGroups = TrackGroupSet.EMPTY;
        ImmutableItems metadata = ImmutableItems.EMPTY;
        PlaybackSpeed parameters = PlaybackSpeed.DEFAULT;
        // requestedPositionUs is -9223372036854775807, which equals Long.MIN_VALUE + 1. Start,
        // buffered and current positions all begin at 0.
        return new PlayerState(MediaTimeline.EMPTY, PLACEHOLDER_PERIOD, -9223372036854775807L, 0L, 1, null, false,
                trackGroups, trackSelection, metadata, PLACEHOLDER_PERIOD, false, 0, parameters, 0L, 0L, 0L, false);
    }

    /**
     * Only the loading period changes; periodId keeps pointing at the current one.
     */
    public final PlayerState copyWithLoadingPeriodId(MediaPeriodKey loadingPeriodId) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }

    /**
     * Replaces the period, three positions, the buffered duration, tracks and metadata together.
     * bufferedPositionUs is carried over from this instance unchanged.
     */
    public final PlayerState copyWithNewPosition(MediaPeriodKey periodId, long positionUs, long requestedPositionUs,
            long startPositionUs, long totalBufferedDurationUs, TrackGroupSet trackGroups,
            TrackSelectionResult trackSelection, List metadata) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }

    /**
     * Arguments come in the order suppression reason first, then playWhenReady, which differs from
     * the constructor's order.
     */
    public final PlayerState copyWithPlayWhenReady(int playbackSuppressionReason, boolean playWhenReady) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }

    /**
     * A null argument yields a copy without an error.
     */
    public final PlayerState copyWithPlaybackError(PlaybackFailure playbackError) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }

    /**
     * Only the speed parameters change.
     */
    public final PlayerState copyWithParameters(PlaybackSpeed parameters) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }

    /**
     * Only the state code changes; position fields are copied as read now.
     */
    public final PlayerState copyWithState(int state) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }

    /**
     * Only the timeline changes; periodId is kept even if the new timeline lacks it.
     */
    public final PlayerState copyWithTimeline(MediaTimeline timeline) {
        return new PlayerState(timeline, periodId, requestedPositionUs, startPositionUs, state, playbackError, loading,
                trackGroups, trackSelection, metadata, loadingPeriodId, playWhenReady, playbackSuppressionReason,
                parameters, bufferedPositionUs, totalBufferedDurationUs, positionUs, offloadSleeping);
    }
}
