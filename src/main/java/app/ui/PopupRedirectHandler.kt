/*
 * Asks the activity's emojiSoundsConfigure object for consent and runs afterPopup only when its
 * callback reports true. If that object is null, onDefault runs at once and the absence is logged.
 */
package app.ui

import com.valvimex.EmojiSoundsActivity
import utils.AdLog

fun EmojiSoundsActivity.handlePopupAndRedirect(
    afterPopup: Runnable,
    onDefault: Runnable
) {

    emojiSoundsConfigure?.let { adGate ->

        adGate.requestConsent(this) { consumer ->
            AdLog.log(
                "handlePopupAndRedirect() consumer is $consumer",
                this::class.java.simpleName
            )
            // When the result is false, neither runnable runs.
            if (consumer) {
                afterPopup.run()
            }
        }

    } ?: run {
        onDefault.run()
        AdLog.log(
            "handlePopupAndRedirect() emojiSoundsConfigure is empty",
            EmojiSoundsActivity::class.java.simpleName
        )
    }
}
