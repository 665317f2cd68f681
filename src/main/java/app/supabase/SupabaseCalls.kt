// Runs a Supabase call once the client's auth has loaded its stored session, so the request carries the user's token.
package app.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth

suspend fun <T> runWithClient(client: SupabaseClient, block: suspend () -> T): T {
    // Suspends until auth has initialised, so block never starts before that.
    client.auth.awaitInitialization()
    return block()
}
