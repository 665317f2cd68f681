/*
 * Turns one integer kind into a configuration action that can be passed as a generic one-argument
 * lambda. invoke casts its receiver to the type that kind expects. It then either changes the
 * receiver directly or forwards it to a library helper, returning that helper's result. Callers
 * must pair each kind with a receiver of the matching type.
 */
package app.update

import io.github.jan.supabase.SupabaseClientBuilder
import io.github.jan.supabase.UtilsKt
import io.github.jan.supabase.auth.mfa.MfaApi
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.network.KtorSupabaseHttpClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.BuildersJvmKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestKt
import io.ktor.http.URLBuilder
import io.ktor.http.auth.HttpAuthHeaderKt

import kotlinx.serialization.json.JsonBuilder

internal class ConfigurationFactory(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(receiver: Any?) : Any? {
        // Kinds 0 through 28 are matched one by one; every other value, negatives included, falls
        // to the last branch, which casts the receiver to HttpClient.
        return when (kind) {
            0 -> {
                (receiver as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            // Identity case: the receiver comes back unchanged, so here it may be null or of any
            // type.
            1 -> receiver
            // Kinds 2 to 17 all expect an HttpRequestBuilder; a null receiver or one of another
            // type throws at the cast.
            2 -> BuildersJvmKt.n(receiver as HttpRequestBuilder)
            3 -> BuildersJvmKt.m(receiver as HttpRequestBuilder)
            4 -> BuildersJvmKt.d(receiver as HttpRequestBuilder)
            5 -> BuildersJvmKt.a(receiver as HttpRequestBuilder)
            6 -> BuildersJvmKt.p(receiver as HttpRequestBuilder)
            7 -> BuildersJvmKt.g(receiver as HttpRequestBuilder)
            8 -> BuildersJvmKt.i(receiver as HttpRequestBuilder)
            9 -> BuildersJvmKt.o(receiver as HttpRequestBuilder)
            10 -> BuildersJvmKt.l(receiver as HttpRequestBuilder)
            11 -> BuildersJvmKt.h(receiver as HttpRequestBuilder)
            12 -> BuildersJvmKt.f(receiver as HttpRequestBuilder)
            13 -> BuildersJvmKt.k(receiver as HttpRequestBuilder)
            14 -> BuildersJvmKt.c(receiver as HttpRequestBuilder)
            15 -> BuildersJvmKt.e(receiver as HttpRequestBuilder)
            16 -> BuildersJvmKt.j(receiver as HttpRequestBuilder)
            17 -> BuildersJvmKt.b(receiver as HttpRequestBuilder)
            18 -> HttpRequestKt.b(receiver as URLBuilder)
            19 -> HttpRequestKt.a(receiver as URLBuilder)
            20 -> HttpAuthHeaderKt.a(receiver as Q3.i_2)
            21 -> SupabaseClientBuilder.a(receiver as JsonBuilder)
            // Kinds 22 and 24 pass the receiver on without a cast.
            22 -> SupabaseClientBuilder.c(receiver)
            23 -> UtilsKt.a(receiver as JsonBuilder)
            24 -> MfaApi.DefaultImpls.a(receiver)
            25 -> OTP.a(receiver as OTP.Config)
            26 -> KtorSupabaseHttpClient.c(receiver as ContentNegotiationConfig)
            27 -> Postgrest.DefaultImpls.b(receiver as RpcRequestBuilder)
            28 -> Postgrest.DefaultImpls.a(receiver as RpcRequestBuilder)
            else -> HttpClient.b(receiver as HttpClient)
        }
    }
}
