/*
 * Tracks the scroll position of one wheel column over items itemHeight apart, clamped to
 * 0..loopLength or wrapped around it when looping. setup fixes the geometry and setPosition moves
 * the position. scrollToIndex and snapToItem set a target and a signed speed and mark the column
 * scrolling, and startFling sends a non-looping wheel back to the end it sits on. currentIndex and
 * indexToAngle turn the position into an item index and a drawing angle.
 */
package app.wheel;

import ui.LayoutUtil;

public final class WheelScroller
{
    public static final float densityScale;
    public static final float maxFlingSpeed;
    public static final float scrollDuration;
    public static final float flingSpeed;
    public static final float snapDuration;
    public static final float screenScale;

    /**
     * Durations and speeds are LayoutUtil.adjustSize results divided by 1000. Without density mode
     * densityScale is 1.0; otherwise it is round(densityDpi / densityRatio) / 160 divided by 2.35.
     * screenScale is (1080 - densityDpi) * 0.3 / 600 + 1, floored at 1, so 480 dpi gives 1.3.
     */
    static
    {
        scrollDuration = ((float) (LayoutUtil.adjustSize(1500))) / 1000f;
        maxFlingSpeed = ((float) (LayoutUtil.adjustSize(50000))) / 1000f;
        flingSpeed = ((float) (LayoutUtil.adjustSize(50000))) / 1000f;
        snapDuration = ((float) (LayoutUtil.adjustSize(4000))) / 1000f;
        float density = LayoutUtil.useDensity ?
                ((float) ((LayoutUtil.useDensity ? Math.round(LayoutUtil.densityDpi / LayoutUtil.densityRatio) : LayoutUtil.densityDpi) * 1) / 160) :
                2.35f;
        densityScale = density / 2.35f;
        screenScale = Math.max(1.0f, (((float) (1080 - LayoutUtil.densityDpi)) * 0.3f) / 600 + 1.0f);
    }

    public WheelPicker owner;
    public float itemHeight;
    public float startPosition;
    public float position;
    public float targetPosition;
    public float speed;
    public float absSpeed;
    public boolean flinging;
    public boolean looping;
    public boolean scrolling;
    public float loopLength;

    /**
     * Rounds to the nearest item, halves away from zero: with itemHeight 100, 250 gives (250 + 50)
     * / 100 = 3, and -130 gives -180 / 100 truncated to -1. It then scrolls there using
     * snapDuration as the speed.
     */
    public final void snapToItem() {
        float scrollDuration = snapDuration;
        int index;
        if(this.position < 0.0F) {
            index = (int)((this.position - this.itemHeight / 2.0F) / this.itemHeight);
        } else {
            index = (int)((this.position + this.itemHeight / 2.0F) / this.itemHeight);
        }

        this.scrollToIndex(index, scrollDuration);
    }

    /**
     * Works only on non-looping wheels. At or below 0 it heads for 0 with positive speed, and at
     * or beyond loopLength it heads for loopLength with negative speed, returning true. In
     * between, or when looping, it starts nothing and returns false.
     */
    public final boolean startFling() {
        if(this.looping) {
            return false;
        } else {
            if(this.position <= 0.0F) {
                this.targetPosition = 0.0F;
                this.speed = flingSpeed;
            } else {
                if(this.position < this.loopLength) {
                    return false;
                }

                this.targetPosition = this.loopLength;
                this.speed = -flingSpeed;
            }

            this.absSpeed = Math.abs(this.speed);
            this.scrolling = true;
            return true;
        }
    }

    /**
     * Truncates, so position 199 with itemHeight 100 is item 1; negative positions truncate toward
     * zero.
     */
    public final int currentIndex() {
        return (int)(this.position / this.itemHeight);
    }

    /**
     * Offset is wheelIndex minus the fraction already scrolled into the current item; every 3
     * items span 90 degrees, returned in radians. Position 250, itemHeight 100 and wheelIndex 1
     * give offset 0.5, i.e. 15 degrees or about 0.262.
     */
    public final float indexToAngle(int wheelIndex) {
        float titleRatio = 3.0f;
        float offset = wheelIndex - (int)(this.position % this.itemHeight) / this.itemHeight;
        float angle = 90.0f;
        return (float)((offset / titleRatio) * angle * Math.PI * 2.0D / 360.0D);
    }

    public final boolean isMoving() {
        return this.flinging || this.scrolling;
    }

    /**
     * Aims at wheelIndex * itemHeight with a speed signed toward it. If the position already
     * equals the target, it clears scrolling and reports idx -1 with currentIndex to the owner's
     * scrollListener instead.
     */
    public final void scrollToIndex(int wheelIndex, float speed) {
        float target = ((float)wheelIndex) * this.itemHeight;
        this.targetPosition = target;
        // Example: with loopLength 1200 and position 100, index 11 gives 1100, but the wrapped
        // -100 is closer, so the speed turns negative while targetPosition stays 1100.
        if(this.looping) {
            target %= this.loopLength;
            this.targetPosition = target;

            // the scroll direction follows the shorter way around the loop
            float current = this.position % this.loopLength;
            float wrapped = target < current ? this.loopLength + target : target - this.loopLength;
            if(Math.abs(current - target) > Math.abs(current - wrapped)) {
                target = wrapped;
            }

            // A negative index leaves a negative remainder, so one loop length is added to make
            // targetPosition non-negative.
            if(this.targetPosition < 0.0F) {
                this.targetPosition += this.loopLength;
            }
        }

        if(target < this.position) {
            this.speed = -speed;
        } else if(target > this.position) {
            this.speed = speed;
        } else {
            this.scrolling = false;
            this.owner.scrollListener.onScrollComplete(this.owner, -1, this.currentIndex());
            return;
        }

        this.absSpeed = Math.abs(this.speed);
        this.scrolling = true;
    }

    /**
     * Resets the motion state and stores the geometry; position itself is kept. A looping wheel's
     * loop length is length + itemHeight - 1, so 1100 and 100 give 1199.
     */
    public final void setup(float length, float itemHeight, boolean looping) {
        this.flinging = false;
        this.scrolling = false;
        this.startPosition = 0.0F;
        this.speed = 0.0F;
        this.looping = looping;
        this.itemHeight = itemHeight;
        this.loopLength = length;
        if(looping) {
            this.loopLength = itemHeight - 1.0F + length;
        }

    }

    /**
     * Non-looping positions are clamped to [0, loopLength]. Looping ones are wrapped, adding
     * loopLength back because Java's % keeps the dividend's sign, so -50 with loopLength 1199
     * becomes 1149.
     */
    public final void setPosition(float newPosition) {
        if(!this.looping) {
            if(newPosition < 0.0F) {
                newPosition = 0.0F;
            } else if(newPosition > this.loopLength) {
                newPosition = this.loopLength;
            }
        }

        this.position = newPosition;
        if(this.looping) {
            this.position = newPosition % this.loopLength;
            if(this.position < 0.0F) {
                this.position += this.loopLength;
            }
        }

    }
}
