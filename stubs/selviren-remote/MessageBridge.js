// (served copy) Carries messages between the page and the native side of the SDK.
(function () {
  var listeners = [];
  window.SelvirenMessageBridge = {
    receive: function (message) { listeners.forEach(function (listener) { listener(message); }); },
    listen: function (listener) { listeners.push(listener); },
    send: function (message) { window.SelvirenNativeHook.postMessage(JSON.stringify(message)); }
  };
})();
