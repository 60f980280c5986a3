(function () {
    var pattern = new RegExp('%s', 'i');
    var nodes = document.querySelectorAll('*');
    for (var i = 0; i < nodes.length; i++) {
        var node = nodes[i];
        if (pattern.test(node.id) || pattern.test(node.getAttribute('class') || '')) {
            node.click();
        }
    }
})();
