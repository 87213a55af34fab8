/*
 * Maps pause, resume and cancel to the command strings command_pause, command_resume and
 * command_remove. Each is sent to DownloadsService as the extra_command extra, with the download
 * id as extra_id.
 */
package app.convert

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galvivik.helper.lib.downloads.service.DownloadsService

/** Sends one download's pause, resume (also retry) and remove commands to DownloadsService. */
class DownloadCommands(private val context: Context) {
    fun pause(id: Long): Flow<Unit> = send("command_pause", id)
    fun resume(id: Long): Flow<Unit> = send("command_resume", id)
    fun cancel(id: Long): Flow<Unit> = send("command_remove", id)

    /**
     * The flow is cold, so nothing is sent until it is collected. Each collection starts the
     * service with the command again.
     */
    private fun send(command: String, id: Long): Flow<Unit> = flow {
        context.startService(
            Intent(context, DownloadsService::class.java).putExtra("extra_command", command).putExtra("extra_id", id)
        )
        // Emits only after startService returns, so downstream steps run after the intent has been
        // handed off.
        emit(Unit)
    }
}
