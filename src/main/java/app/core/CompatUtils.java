/*
 * Static helpers that each make one platform call: a spliterator over a collection, MediaCodec
 * crypto patterns, and clearing a toolbar's start title margin. They share no state and need no
 * call order, and warmUp has an empty body.
 */
package app.core;

import android.media.MediaCodec;
import android.widget.Toolbar;

import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class CompatUtils {
    public static void warmUp(){

    }

    public static Spliterator spliteratorOf(Collection collection){
        // The collection's own iterator and size back the spliterator. The ORDERED, NONNULL and
        // IMMUTABLE flags are promises reported to stream consumers; nothing here checks them
        // against the contents.
        return Spliterators.spliterator(collection, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    }

    public static MediaCodec.CryptoInfo.Pattern emptyPattern(){
        // Gives 0 encrypted and 0 skipped blocks, the same pattern createPattern(0, 0) returns.
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static MediaCodec.CryptoInfo.Pattern createPattern(int blocksToEncrypt, int blocksToSkip){
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static void resetTitleMargin(Toolbar toolbar){
        toolbar.setTitleMarginStart(0);
    }

}
