/*
 * Static helpers that each set one field on a PlaybackMetrics.Builder or TrackChangeEvent.Builder
 * from android.media.metrics, passing the value through unchanged with no checks. Those classes
 * exist only on API 31 and later, so every call needs a device at that level. Only the player name
 * and version setters return the builder; the rest return nothing.
 */
package ui;

import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class MediaMetricsHelper {
  /**
   * Returns the same builder so the call can be chained; the name is a fixed string.
   */
  public static PlaybackMetrics.Builder setPlayerName(PlaybackMetrics.Builder builder) {
    return builder.setPlayerName("AndroidXMedia3");
  }

  /**
   * Same chaining as setPlayerName, with a fixed version string.
   */
  public static PlaybackMetrics.Builder setPlayerVersion(PlaybackMetrics.Builder builder) {
    return builder.setPlayerVersion("1.4.0-alpha02");
  }

  /**
   * Audio underrun count for the playback session, passed as given.
   */
  public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int value) {
    builder.setAudioUnderrunCount(value);
  }

  /**
   * Byte and millisecond totals are longs and are not range-checked here.
   */
  public static void setNetworkBytesRead(PlaybackMetrics.Builder builder, long value) {
    builder.setNetworkBytesRead(value);
  }

  public static void setNetworkTransferDurationMillis(PlaybackMetrics.Builder builder, long value) {
    builder.setNetworkTransferDurationMillis(value);
  }

  public static void setVideoFramesPlayed(PlaybackMetrics.Builder builder, int value) {
    builder.setVideoFramesPlayed(value);
  }

  public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int value) {
    builder.setVideoFramesDropped(value);
  }

  /**
   * Stream source and DRM type take int constants from PlaybackMetrics; no validation happens
   * here.
   */
  public static void setStreamSource(PlaybackMetrics.Builder builder, int value) {
    builder.setStreamSource(value);
  }

  public static void setDrmType(PlaybackMetrics.Builder builder, int value) {
    builder.setDrmType(value);
  }

  /**
   * TrackChangeEvent setters describe the format of a newly selected track.
   */
  public static void setSampleMimeType(TrackChangeEvent.Builder builder, String value) {
    builder.setSampleMimeType(value);
  }

  public static void setCodecName(TrackChangeEvent.Builder builder, String value) {
    builder.setCodecName(value);
  }

  public static void setBitrate(TrackChangeEvent.Builder builder, int value) {
    builder.setBitrate(value);
  }

  /**
   * Width and height apply to video tracks; channel count and sample rate apply to audio tracks.
   */
  public static void setWidth(TrackChangeEvent.Builder builder, int value) {
    builder.setWidth(value);
  }

  public static void setHeight(TrackChangeEvent.Builder builder, int value) {
    builder.setHeight(value);
  }

  public static void setChannelCount(TrackChangeEvent.Builder builder, int value) {
    builder.setChannelCount(value);
  }

  public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int value) {
    builder.setAudioSampleRate(value);
  }

  public static void setContainerMimeType(TrackChangeEvent.Builder builder, String value) {
    builder.setContainerMimeType(value);
  }
}
