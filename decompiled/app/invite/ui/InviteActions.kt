// InviteActions.invoke's kinds 7 (a Handler's removeCallbacks, coroutines-android), 8 (ktor's HttpAuthHeader parameter rendering), 9 (unidentified library callback), 10 (supabase-kt's plugin install), 11 (supabase-kt's authenticated request) and else (ktor's websocket request builder):
package app.invite.ui

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.SupabaseClientBuilder
import io.github.jan.supabase.auth.AuthenticatedSupabaseApi
import io.github.jan.supabase.plugins.SupabasePluginProvider
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader

            /**
             * Each kind casts its arguments before the call, so a kind paired with the wrong
             * argument types throws ClassCastException.
             */
            7 -> {
                (second as V3.e_2).b.removeCallbacks(first as Runnable)
                // Branches whose call returns nothing yield Unit, so every kind gives invoke a
                // value.
                Unit
            }
            8 -> HttpAuthHeader.Parameterized.a(second as HttpAuthHeader.Parameterized, first as HeaderValueEncoding, arg as HeaderValueParam)
            9 -> {
                (second as d4.c_2).e((first as d4.b_2).b)
                Unit
            }
            /**
             * In kinds 10, 11 and else, second is passed first, then first, then arg.
             */
            10 -> SupabaseClientBuilder.b(second as SupabasePluginProvider, first, arg as SupabaseClient)
            11 -> AuthenticatedSupabaseApi.a(second as AuthenticatedSupabaseApi, first as Function1<Any?, Any?>, arg as HttpRequestBuilder)
            else -> BuildersKt.m(second as Int?, first as Function1<Any?, Any?>, arg as HttpRequestBuilder)
