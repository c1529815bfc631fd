package com.prirotec.android.ui.auth.login

// import androidx.compose.runtime.Composer
// import androidx.compose.ui.Modifier
//
// import com.prirotec.android.kotlinx.updateChangedFlags

// Left out of the build: a compiler-generated restart lambda that passes Compose's hidden composer/flag arguments
// to LoginBiometricsBtn, which source cannot do, and nothing calls it.
// // Restart lambda that re-invokes LoginBiometricsBtn on recomposition.
// internal class LoginBiometricsBtnRecompose(val `$changed`: Int, val `$default`: Int, val modifier: Modifier, val onClick: Function0<Unit>, val loading: Boolean) : Function2<Composer, Int, Unit> {
//     override fun invoke(p1: Composer, p2: Int) {
//             // Setting the lowest bit of the changed flags forces this re-invocation to run instead
//             // of skipping; modifier, onClick and loading are captured from the first call.
//             LoginBiometricsBtn(updateChangedFlags(this.`$changed` or 0b0001), this.`$default`, p1, this.modifier, this.onClick, this.loading)
//         }
//
// }
