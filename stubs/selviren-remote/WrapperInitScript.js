// (served copy) Introduces the payments wrapper to the native side and hands it the native side's messages.
(function () {
  var bridge = window.SelvirenMessageBridge;
  bridge.listen(function (message) {
    if (window.KlarnaPaymentsWrapper) { window.KlarnaPaymentsWrapper.receive(message); }
  });
  bridge.send({ action: "handshake", sender: "KlarnaPaymentsWrapper", receiver: "Native", messageId: String(Date.now()), params: {} });
})();
